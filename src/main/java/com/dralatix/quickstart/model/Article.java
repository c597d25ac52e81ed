/*
 * Active-record model for rows of the Article table, with string constants for its column names.
 * Records come from a cursor row, a lookup by articleId or _id, or an empty constructor, all
 * through QueryBuilder's default database. The static query returns active articles in display
 * order, and getArticles turns every row of such a cursor into an Article.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Article extends ActiveRecord {

    private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Article.toString();
	
	public static final String	ArticleId	= "articleId";
	public static final String	Title			= "title";
	public static final String	Link			= "link";
	public static final String	Description	= "description";
	public static final String	Category		= "category";
	public static final String	PubDate		= "pubDate";
	public static final String	Creator		= "creator";
	public static final String	Image			= "image";
	public static final String SortOrder		= "sortOrder";

	public Article(Cursor c){
		super(TABLE_NAME, c);
	}
	
	public Article(Cursor c, int position){
		super(TABLE_NAME, c, position);
	}

	public Article(){
		super(TABLE_NAME);
	}
	
	public Article(String articleId){
		super(TABLE_NAME);
		// escape single quotes so the id stays inside the SQL literal
		String escapedId = articleId == null ? null : articleId.replace("'", "''");
		// A null id concatenates as the text null, so it matches an articleId of 'null' rather
		// than SQL NULL.
		mCursor = new QueryBuilder().setSelect("*")
									.setFrom(TABLE_NAME)
									.setWhere(ArticleId + "='" + escapedId + "'")
									.execute();
	}
	
	public Article(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}

	/*** Returns the active Articles ordered by sort order, then by date ***/
	public static Cursor getArticlesListOrderByDate() {
		
		// Keeps only rows with qmActive = 1 and sorts them by sortOrder, then newest pubDate
		// first, then title.
		Cursor cursor = new QueryBuilder()
													.setSelect("*")
													.setFrom("Articles")
													.setWhereClause("qmActive", "1")
													.setOrderBy(SortOrder, PubDate + " DESC", Title)
													.execute();
		return cursor;
	}
	
	/**
	 * Builds one Article per row, each bound to the shared cursor at its index. An empty cursor
	 * gives an empty list, c must not be null, and the cursor is left past its last row.
	 */
	public static ArrayList<Article> getArticles(Cursor c) {
		ArrayList<Article> articles = new ArrayList<Article>();
		if (c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				Article article = new Article(c, i);
				articles.add(article);
				c.moveToNext();
			}
		}
		return articles;
	}
}
