/*
 * Decides whether an attendee profile field is shown by reading that field's attributes on the
 * Attendees component, looked up by the enum constant's name.
 */
package com.dralatix.quickstart.configuration.componentUtility;

import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.model.Attendee;

import org.json.JSONObject;

/** Answers from the "Attendees" component's field attributes. */
public class AttendeeComponentUtility {

	/** False only when the Attendees component sets isVisible false on that field. */
	public static boolean isComponentFieldVisible(Attendee.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP field) {
		QMComponent component = QMComponent.getComponentByName("Attendees");
		JSONObject attributes = component == null ? null : component.getFieldAttributes(field.name());
		// A missing component, missing attributes or a missing flag all mean visible; only an
		// explicit false hides the field.
		return attributes == null
				|| attributes.optBoolean(Attendee.MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.IS_VISIBLE_ATTR_KEY, true);
	}
}
