/*
 * Lists ActiveRecord items under a header layout the caller chooses and can open a details
 * activity on tap. The header layout replaces the default after super returns, and getView
 * inflates it on first use, so its root must be a TextView for showHeader's cast.
 */
package com.dralatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

/**
 * Array adapter of records with its own header layout (root: a TextView). With clicks allowed, a
 * tap on a row of list opens detailsClazz with the record's row id as the "ID" extra.
 */
public class QMHeaderRowArrayAdapter<T extends ActiveRecord> extends QMArrayAdapter<T> {

	public QMHeaderRowArrayAdapter(final Context context, int resource, int resourceHeader, ArrayList<T> raList, boolean allowClicks, final Class detailsClazz, ListView list) {
		super(context, resource, raList);
		mHeaderResource = resourceHeader;
		if (allowClicks && detailsClazz != null && list != null) {
			list.setOnItemClickListener((parent, view, position, id) ->
					context.startActivity(new Intent(context, detailsClazz).putExtra("ID", qList.get(position).getId())));
		}
	}
}
