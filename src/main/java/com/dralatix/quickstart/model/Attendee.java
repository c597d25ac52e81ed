/*
 * Represents an attendee row and runs the attendee queries. Constructors either wrap a cursor the
 * caller already positioned or build a query through QueryBuilder and store the result in the
 * inherited mCursor, from which the getString and getBoolean calls read. The static finders return
 * raw cursors; most of them keep only rows with qmActive and publish set to 1. getAttendees turns
 * a cursor into a list of records. Instance helpers build names, addresses, image URLs and a
 * contacts insert intent. A placeholder image is cached on disk, and an enum plus a static map tie
 * editable profile fields to view holder classes and to column names.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailBioViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailCompanyViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailEmailViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailFirstNameViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailLastNameViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailPhoneViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailPhotoViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailTitleViewHolder;
import com.dralatix.conference.attendees.view.details.viewHolder.AttendeeDetailWebsiteViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileAllowEmailViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileAllowMessagesViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileAllowPhoneViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileBioViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileCompanyViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileEmailViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileFirstNameViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileLastNameViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfilePhoneViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfilePhotoViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileTitleViewHolder;
import com.dralatix.conference.settings.profileViewHolders.MyProfileWebsiteViewHolder;
import com.dralatix.conference.user.QPUserManagerClassic;
import com.dralatix.multievent.honda2014.R;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The query constructors assign the inherited mCursor directly after calling the table-only super
 * constructor, so a record built from an id owns a cursor over every matching row.
 */
public class Attendee extends ActiveRecord {
	public static final String ATTENDEE_PLACE_HOLDER_FILENAME = "image_attendee_default.png";
	/**
	 * Derived from the Attendees constant of the database table enum, so the table name string
	 * comes from Database and is not spelled out here.
	 */
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Attendees.toString();

	/**
	 * Column names, used both as keys for the getString and getBoolean reads and as column names
	 * inside the query clauses below; changing one changes the SQL as well.
	 */
	public static final String AttendeeId = "attendeeId";
	public static final String GuestOfAttendeeId = "guestOfAttendeeId";
	public static final String SortOrder = "sortOrder";
	public static final String Category = "category";

	public static final String FirstName = "firstName";
	public static final String LastName = "lastName";
	public static final String Salutation = "salutation";
	public static final String Title = "title";
	public static final String Company = "company";
	public static final String Description = "description";
	public static final String Email = "email";
	public static final String Phone = "phone";
	public static final String Publish = "publish";
	public static final String AllowMessage = "allowMessage";
	public static final String AllowEmail = "allowEmail";
	public static final String AllowPhone = "allowPhone";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String Address = "address";
	public static final String City = "city";
	public static final String State = "state";
	public static final String ZipCode = "zipCode";
	public static final String Country = "country";
	public static final String Website = "website";
	public static final String Bio = "bio";
	
	public enum TYPE_LISTING {NONE, EMAIL,IMAGE};
	
	
	public Attendee(){
		super(TABLE_NAME);
	}

	public Attendee(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Attendee(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	/**
	 * Looks up by attendeeId. The id is escaped and quoted as a string literal, so an id such as
	 * O'Neil becomes 'O''Neil' in the clause.
	 */
	public Attendee(String attendeeId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("attendeeId='" + escapeSql(attendeeId) + "'").execute();
	}

	/**
	 * Looks up by the numeric row id, which is concatenated without quotes since it is a long.
	 */
	public Attendee(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("_id=" + _id).execute();
	}

	public Attendee(JSONObject jsonObject) {
		super(jsonObject, TABLE_NAME);
	}

	/**
	 * Looks up by the pinId column instead of attendeeId; the boolean only gives this constructor
	 * a signature distinct from the attendeeId one.
	 */
	public Attendee(String pinCode, boolean placeholder) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhere("pinId='" + escapeSql(pinCode) + "'").execute();
	}
	public String getFullName(){
		// Always joins the two parts with one space, so an attendee with first name Ann and last
		// name Lee yields "Ann Lee".
		return getString(FirstName) + " " + getString(LastName);
	}

	public String getFullAddress() {
		String address = getString(Address);
		String city = getString(City);
		String state = getString(State);
		String country = getString(Country);
		String zipCode = getString(ZipCode);
		// State and zip code are passed with a leading comma and space, so a state of CA reaches
		// formatAddress as ", CA".
		return TextUtility.formatAddress(address, city, ", " + state, ", " + zipCode, country);
	}

	// Escapes single quotes for use inside an SQL string literal.
	private static String escapeSql(String value) {
		// Doubles every single quote, so O'Brien becomes O''Brien and stays inside one literal. A
		// null input returns null, and the callers' concatenation then places the text null inside
		// the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	public static Cursor getAttendeesByEventId(String eventId) {
		// Starts from the attendee-event link table and inner-joins attendees on attendeeId and
		// events on eventId. Only attendees linked to an existing event row with that id are
		// returned; the qmActive and publish filters are not applied here.
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString())
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, TABLE_NAME, "attendeeId")
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Database.TABLES_INFO.TABLES.Events.toString(), "eventId")
		.setWhere(String.format("attendeeeventlinks.eventId = '%s'", escapeSql(eventId)))
		.setOrderBy(SortOrder,lowerFunction(LastName),lowerFunction(FirstName) );
		return qb.execute();
	}

	public static Cursor getAttendeesList() {
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause("qmActive", "1")
		.setWhereClause(Publish, "1")
		.setOrderBy(SortOrder,lowerFunction(LastName),lowerFunction(FirstName) );
		return qb.execute();
	}
	
	public static Cursor getAttendeesTracks() {
		// The inner join keeps only attendees whose category has an active, published row in
		// AttendeeCategorys. Grouping by that category reduces the result to one row per category,
		// which is what makes it a list of tracks rather than people.
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, "AttendeeCategorys", Category)
		.setWhereClause("AttendeeCategorys.qmActive", "1")
		.setWhereClause("AttendeeCategorys.publish", "1")
		.setGroupBy("AttendeeCategorys.category")
		.setOrderBy(Category,"AttendeeCategorys.sortOrder",lowerFunction(LastName),lowerFunction(FirstName) );
		return qb.execute();
	}

	public static Cursor getAttendeesListByCategory(String category) {
		QueryBuilder qb = new QueryBuilder().setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause("qmActive", "1")
		.setWhereClause(Publish, "1")
		.setWhereClause(Category, category)
		.setOrderBy(SortOrder,lowerFunction(LastName),lowerFunction(FirstName) );
		return qb.execute();
	}
	public static Cursor getGeneralAttendeesList() {
		// The category conditions sit in the ON clause, so a category that is inactive or
		// unpublished produces NULL join columns instead of dropping the attendee. The
		// empty-or-NULL test then keeps attendees with no usable category, for example one whose
		// category exists but has publish 0.
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setJoin("LEFT OUTER JOIN AttendeeCategorys as attendeecategorys on attendeecategorys.category = attendees.category AND AttendeeCategorys.qmActive='1' AND AttendeeCategorys.publish='1'" )
		.setWhereOr("AttendeeCategorys.category= ''", "AttendeeCategorys.category IS NULL")
		.setWhereClause(TABLE_NAME + ".qmActive", "1")
		.setWhereClause(TABLE_NAME + "." + Publish, "1")
		.setOrderBy( TABLE_NAME + "." + SortOrder,lowerFunction(LastName),lowerFunction(FirstName) );
		return qb.execute();
	}
	
	public static Cursor getMaritzAttendeesList(){
		// Selects every attendee column plus the joined category name. The OR keeps attendees
		// whose category is published, and also attendees with an empty category and no matching
		// category row. Rows are then sorted by the category's own sort order and name, so
		// attendees come out grouped by category.
		QueryBuilder qb = new QueryBuilder()
		.setSelect(TABLE_NAME + ".*, AttendeeCategorys.category")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "AttendeeCategorys", Category)
		.setWhereOr("AttendeeCategorys.publish = '1'", "AttendeeCategorys.qmActive IS NULL AND Attendees.category = ''")
		.setWhereClause(TABLE_NAME + ".qmActive", "1")
		.setWhereClause(TABLE_NAME + "." + Publish, "1")
		.setOrderBy("AttendeeCategorys.sortOrder", "AttendeeCategorys.category",lowerFunction(LastName),lowerFunction(FirstName) );
		return qb.execute();
	}

	public static Cursor getAttendeesGuestList() {
		// Returns the current user's own row and every row whose GuestOfAttendeeId is the user,
		// both escaped. Only qmActive is checked, so unpublished guests are included.
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereOr(AttendeeId + "='" + escapeSql(User.getUserAttendeeId()) + "'", GuestOfAttendeeId + "='" + escapeSql(User.getUserAttendeeId()) + "'")
		.setWhereClause("qmActive", "1")
		.setOrderBy(GuestOfAttendeeId,lowerFunction(LastName),lowerFunction(FirstName) );
		return qb.execute();
	}


	public static Cursor getAttendeesGuestList(String attendeeId) {
		// Returns only the guests of the given attendee, without the attendee's own row, and
		// applies no ordering.
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(GuestOfAttendeeId + "='" + escapeSql(attendeeId) + "'")
		.setWhereClause("qmActive", "1");
		return qb.execute();
	}

	public static Cursor getAttendeesListByMessageSetting() {
		// Restricts to attendees who allow messages in addition to being active and published, and
		// orders by name only.
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1",Publish+" = 1", AllowMessage + "=1")
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName));
		return qb.execute();
	}


	public static Cursor getAttendeesListFilterByMessageSettingAndName(String searchString) {
		// Single quotes are doubled by escapeSql, so the term stays inside its literal as typed.
		// searchString must not be null.
		String escapedSearchString =  escapeSql(searchString);
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1", Publish + " = '1'", AllowMessage + " = 1", String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))", FirstName, escapedSearchString, LastName, escapedSearchString, FirstName, LastName, escapedSearchString))
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
		return qb.execute();
	}


	public static Cursor getAttendeesListFilterByName(String name) {
		String escapedName = escapeSql(name);
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1", Publish + " = '1'", String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))", FirstName, escapedName, LastName, escapedName, FirstName, LastName, escapedName))
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
		return qb.execute();
	}

	public static Cursor getAttendeesListFilterByState(String state) {
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1", Publish + " = 1", String.format("%s like '%%%s%%'",  State, escapeSql(state)))
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
		return qb.execute();
	}

	public static Cursor getAttendeesListFilterByCompany(String company) {
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1", Publish + " = 1", String.format("%s like '%%%s%%'",  Company, escapeSql(company)))
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
		return qb.execute();
	}

	public static Cursor getAttendeesListFilterByNameCompanyState(String name) {
		String escapedName = escapeSql(name);
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1", Publish + " = 1", String.format("(%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')", FirstName, escapedName, LastName, escapedName, Company, escapedName, State, escapedName))
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
		return qb.execute();
	}

	public static Cursor getAttendeesListFilterByNameCompany(String name) {
		String escapedName = escapeSql(name);
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("qmActive = 1", Publish + " = 1", String.format("(%s like '%%%s%%' or %s like '%%%s%%' or %s like '%%%s%%')", FirstName, escapedName, LastName, escapedName, Company, escapedName))
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
		return qb.execute();
	}

	public static Cursor getAttendeesListFilterByNameWithoutCurrentUser(String name) {
		// The current user's attendee id is read from the shared user manager and excluded with
		// attendeeId != so the user never appears in their own search results.
		String userId = QPUserManagerClassic.sharedUserManager().getUserAttendeeId();
		String escapedName = escapeSql(name);
		QueryBuilder qb = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause("qmActive", "1")
		.setWhereClause(Publish, "1")
		.setWhere(String.format("attendeeId != '%s'", escapeSql(userId)))
		.setWhere(String.format("(%s like '%%%s%%' or %s like '%%%s%%' or (%s||' '||%s like '%%%s%%'))", FirstName, escapedName, LastName, escapedName, FirstName, LastName, escapedName))
		.setOrderBy(lowerFunction(LastName), lowerFunction(FirstName), lowerFunction(Company));
		return qb.execute();
	}

	public static Cursor getMyContacts() {
		// The join names its table with the UserInfoDB schema prefix. The database call here is
		// made before the query is built, on the same ConferenceDB.db file the QueryBuilder opens.
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		QueryBuilder qb = new QueryBuilder(Globals.context, "ConferenceDB.db")
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MyContact.TABLE_NAME, "objectId", AttendeeId)
		.setWhere("myscannedobjects.attendeeId='" + escapeSql(QPUserManagerClassic.sharedUserManager().getUserAttendeeId()) + "'")
		.setWhereClause("objectType", "contact")
		.setOrderBy("attendees.lastName", "attendees.firstName");
		return qb.execute();
	}

	public static Cursor getMyLeads() {
		Database.getInstanceWithAttachedDB(Globals.context, "ConferenceDB.db");
		// Same attached-database pattern as getMyContacts, with the lead table name and objectType
		// lead selecting the user's scanned leads instead.
		QueryBuilder qb = new QueryBuilder(Globals.context, "ConferenceDB.db")
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.LEFT_OUTER_JOIN, "UserInfoDB." + MyLead.TABLE_NAME, "objectId", AttendeeId)
		.setWhere("myscannedobjects.attendeeId='" + escapeSql(QPUserManagerClassic.sharedUserManager().getUserAttendeeId()) + "'")
		.setWhereClause("objectType", "lead")
		.setOrderBy("attendees.lastName", "attendees.firstName");
		return qb.execute();
	}

	public static ArrayList<Attendee> getAttendees(Cursor cursor) {
		// The cursor must not be null. An empty cursor yields an empty list. Otherwise each row
		// becomes a record wrapping the same cursor at position i, and the cursor is left past the
		// last row.
		ArrayList<Attendee> attendees = new ArrayList<Attendee>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Attendee attendee = new Attendee(cursor, i);
				attendees.add(attendee);
				cursor.moveToNext();
			}
		}
		return attendees;
	}

	public static Cursor getSearchFragment(String groupBy) {
		// Delegates to getAttendeesList, so the result is the active, published attendee list in
		// its usual order.
		return getAttendeesList();
	}

	public static ArrayList<Attendee> getAttendees(Cursor cursor, String column) {
		ArrayList<Attendee> attendees = new ArrayList<Attendee>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				// Reads the objectId column of each row and runs a separate attendeeId query for
				// it. A cursor of 20 scanned rows therefore issues 20 queries, each record owning
				// its own cursor.
				Attendee attendee = new Attendee(cursor.getString(cursor.getColumnIndex("objectId")));
				attendees.add(attendee);
				cursor.moveToNext();
			}
		}
		return attendees;
	}


	
	/**
	 * Returns the medium image URL, falling back to the small image URL when empty.
	 */
	public String getAttendeePhotoUrl() {
		// Given an empty medium URL and a small URL of s.png, the result is s.png; if both are
		// empty, the empty or null small value is returned.
		String imageUrl = getString(MediumImageUrl);
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = getString(SmallImageUrl);
		}
		return imageUrl;
	}
	public String getAttendeeThumbnailUrl() {
		// The mirror of getAttendeePhotoUrl: it prefers the small image and falls back to the
		// medium one, suiting list thumbnails.
		String imageUrl = getString(SmallImageUrl);
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = getString(MediumImageUrl);
		}
		return imageUrl;
	}

	public static BitmapDrawable getAttendeePlaceholderImage(Context context, int dimensionInDIP) {
		// The requested size in DIP is converted to pixels for the current display before any
		// bitmap work.
		int currentWidth = (int)ActivityUtility.convertDipToPx(context, dimensionInDIP);
		// load the image from the cache directory (if it exists) and set to imageview / otherwise decode it from the res dir and export it to the cache directory (so its never resized)
		BitmapDrawable bmDrawable = BitmapDrawableUtility.getDrawableFromCacheDirectory(context, ATTENDEE_PLACE_HOLDER_FILENAME);
		if (bmDrawable == null) {
			Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_attendee_default);
			Bitmap bmDestinationBitmap = BitmapDrawableUtility.getCircleBitmap(tempBitmap, currentWidth);
			// The decoded resource bitmap is recycled after getCircleBitmap has produced the
			// destination, and only the destination is used afterwards.
			tempBitmap.recycle();
			// The circular bitmap is written to the cache directory, so later calls take the cache
			// branch and skip decoding and cropping.
			BitmapDrawableUtility.exportBitmapToCacheDirectory(context, bmDestinationBitmap, ATTENDEE_PLACE_HOLDER_FILENAME);
			return new BitmapDrawable(context.getResources(), bmDestinationBitmap);
		} else {
			return bmDrawable;
		}
	}

	public static BitmapDrawable getAttendeePlaceholderImage(Context context) {
		// Uses 157 DIP as the default placeholder size.
		return getAttendeePlaceholderImage(context, 157);
	}
	
	//Launch to add contact to device contact list
	public Intent getAddAttendeeToContact() {
		String phone = getString(Phone);
		String email = getString(Email);
		String jobTitle = getString(Title);
		String company = getString(Company);
		
		// Builds an ACTION_INSERT intent for the system contacts screen. The caller must start it,
		// and the user confirms the new contact there.
		Intent addContactIntent = new Intent(Intent.ACTION_INSERT);
		addContactIntent.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
		addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, getFullName());
		// Phone and email are added only when present and the matching AllowPhone or AllowEmail
		// flag is true, so an attendee who disallows phone contact gets a contact without a
		// number. Title and company need only be non-empty.
		if((!TextUtils.isEmpty(phone)) && getBoolean(AllowPhone)){
			addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, phone);
		}
		if((!TextUtils.isEmpty(email)) && getBoolean(AllowEmail)){
			addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.EMAIL, email);
		}
		if((!TextUtils.isEmpty(jobTitle))){
			addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);
		}
		if((!TextUtils.isEmpty(company))){
			addContactIntent.putExtra(android.provider.ContactsContract.Intents.Insert.COMPANY, company);
		}
		return addContactIntent;
	}
	

	
    /**
     * Each constant pairs a view holder class for editing one's own profile with a view holder
     * class for showing that field on another attendee's details. The three permission constants
     * have a null detail class, so callers must check for null before instantiating it.
     */
    public enum MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP{
    	firstName(MyProfileFirstNameViewHolder.class,AttendeeDetailFirstNameViewHolder.class),
    	lastName(MyProfileLastNameViewHolder.class,AttendeeDetailLastNameViewHolder.class),
    	title(MyProfileTitleViewHolder.class,AttendeeDetailTitleViewHolder.class),
    	company(MyProfileCompanyViewHolder.class,AttendeeDetailCompanyViewHolder.class),
    	phone(MyProfilePhoneViewHolder.class,AttendeeDetailPhoneViewHolder.class),
    	email(MyProfileEmailViewHolder.class,AttendeeDetailEmailViewHolder.class),
    	website(MyProfileWebsiteViewHolder.class,AttendeeDetailWebsiteViewHolder.class),
    	bio(MyProfileBioViewHolder.class,AttendeeDetailBioViewHolder.class),
    	photo(MyProfilePhotoViewHolder.class,AttendeeDetailPhotoViewHolder.class),
    	allowMessage(MyProfileAllowMessagesViewHolder.class,null),
    	allowEmail(MyProfileAllowEmailViewHolder.class,null),
    	allowPhone(MyProfileAllowPhoneViewHolder.class,null);

    	/**
    	 * Attribute key names kept together with the field constants.
    	 */
    	public static final String IS_VISIBLE_ATTR_KEY = "isVisible";
		public static final String IS_EDITABLE_ATTR_KEY = "isEditable";
		
	    private final Class myProfileViewHolderClass;
	    private final Class attendeeViewHolderClass;

    	    MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP(Class myProfile, Class attendee) {
    	    	myProfileViewHolderClass = myProfile;
    	    	attendeeViewHolderClass = attendee;
		}

		public Class getMyProfileViewHolderClass() {
			return myProfileViewHolderClass;
		} 
		
		public Class getAttendeeViewHolderClass() {
			return attendeeViewHolderClass;
		} 
    }
    
    /**
     * Every one of the twelve enum constants has an entry here, keyed by its name(). Most map to
     * the column of the same spelling, while photo maps to SmallImageUrl, so editing the photo
     * reads and writes the small image URL. Adding a constant without a put here leaves it with no
     * column.
     */
    public static Map<String, String> ATTENDEE_PROFILE_COMPONENT_KEY_MAP = new HashMap<String, String>();
    static{
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.firstName.name(), FirstName);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.lastName.name(), LastName);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.title.name(), Title);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.company.name(), Company);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.email.name(), Email);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.phone.name(), Phone);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.allowMessage.name(), AllowMessage);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.allowEmail.name(), AllowEmail);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.allowPhone.name(), AllowPhone);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.website.name(), Website);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.bio.name(), Bio);
    	ATTENDEE_PROFILE_COMPONENT_KEY_MAP.put(MY_PROFILE_OPTION_KEY_VIEW_HOLDER_MAP.photo.name(), SmallImageUrl);
    }
}
