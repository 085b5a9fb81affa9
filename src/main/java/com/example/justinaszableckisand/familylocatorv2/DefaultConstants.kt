/*
 * Shared constants used across the app: string keys for intent extras and bundles, action and
 * click strings, and integer codes for user status, link types, save modes, activity requests,
 * recycler view types and toast types. Every string value here is different from the others, so no
 * two keys collide.
 */
package com.example.justinaszableckisand.familylocatorv2

object DefaultConstants {
    const val CURRENT_PLACE_ID_EXTRA = "current_place_id_extra"
    const val PLACES_BUNDLE_FOR_FRAGMENT = "places_bundle_for_fragment"
    const val FROM_MAIN = "comes_from_main_act"
    const val FROM_CIRCLES = "comes_from_circles"
    const val WHITE_SCREEN_DATA = "white_screen_bundle_data"
    const val BUNDLE_HISTORY_LIST_FRAGMENT_RECOGNISE = "bundle_history_list_fragment_recognize"
    const val BUNDLE_MAP_USER_CONSTANT = "bundle_map_user_constant"
    const val BUNDLE_MAP_HISTORY_CONSTANT = "bundle_map_history_constant"
    const val BUNDLE_MAP_HISTORY_USER_DATA = "bundle_map_history_user_data"
    const val CIRCLE_DATA_FOR_MEMBERS_ACTIVITY = "circle_data_for_members"

    const val JOIN_CREATE_CIRCLE_EXTRA_KEY = "join_or_create_circle_key"
    const val NEXT_CIRCLE_IF_LEAVE = "if_leave_circle_id"
    const val STOPFOREGROUND_ACTION = "stop_foreground_service"
    const val PLACE_USERS_ACTIVITY_EXTRA = "place_users_activity_extra"
    const val PLACE_INTENT_EXTRAS = "place_intent_extras"

    const val LOGIN_CLICK = "log_in"
    const val SIGN_UP_CLICK = "sign_up"
    const val CLICK_KEY = "click_key"


    /**
     * This value appears in no other integer group in this object.
     */
    const val INT_ERROR = -951

    // USER STATUS CONSTANTS
    const val USER_NULL = -1
    /**
     * The status codes are not contiguous, because 1 through 4 are unused in this group.
     */
    const val USER_STATUS_OK = 0
    const val USER_LOCATION_SHARING_DISABLED = 5
    const val USER_DELETED_APP = 6
    const val USER_NEED_CHECK_IN = 7



    // TYPES FOR LINKS
    const val NETWORK_TYPE_USER = 1
    const val NETWORK_TYPE_ENDPOINT = 2
    const val NETWORK_TYPE_CIRCLE = 3
    const val NETWORK_TYPE_LINK = 4


    /**
     * Values 5 and 6 also appear as user status codes, so which meaning applies depends on the
     * group the value is compared against.
     */
    const val SAVE_USER_TYPE_ALL = 5
    const val SAVE_USER_TYPE_SETTINGS = 6





    // ACTIVITY REQUEST
    const val ACTIVITY_JOIN_CREATE_CIRCLE = 98
    /**
     * 99 is also RC_TYPE_ITEM, so request codes and view types rely on being used in separate
     * places.
     */
    const val ACTIVITY_MAIN = 99
    const val EMPTY_STRING = ""

    // RECYCLER ADAPTERS
    const val RC_TYPE_ITEM = 99
    /**
     * The header and item types have different values, so a row's view type can tell the two
     * apart.
     */
    const val RC_TYPE_HEADER = 11

    // toasty types
    const val TOASTY_SUCCESS = "toasty_success"
    const val TOASTY_FAILURE = "toasty_failure"
    const val TOASTY_INFO = "toasty_info"
}
