/*
 * Keeps the key strings under which the app's preference values are stored, so that every reader
 * and writer of one value uses the same constant.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

/**
 * The stored key is the string value itself, not the constant's name. Changing any value here
 * makes data already saved under the old string unreachable through the new one, so each string
 * must stay stable once shipped.
 */
object SharedPreferencesConstants {
    const val API_KEY = "api_key"
    const val USER_KEY_MOBILE: String = "user_mobile_number"
    const val USER_ENABLED_LOCATION: String = "user_enabled_location_key"
    const val USER_LAST_KNOW_POSITION: String = "last_user_knowing_position"
    const val CIRCLE_KEY_INVITATION_CODE: String = "circle_key_invitation_code"
    const val CURRENT_INVITATION_CODE_KEY: String = "invite_code"
    const val USER_ID = "user_id"
    const val USER_NAME = "user_name"
    const val USER_EMAIL = "user_emai"
    const val USER_PASSWORD = "user_password"
    const val USER_PICTURE = "user_picture"
    const val USER_RESPONSE = "user_response_obj"
    const val CIRCLE_RESPONSE = "circle_response_call"
    const val USER_LOGED_IN: String = "user_loged_in_app"
    const val FIRST_FLOW: String = "first_app_flow_log"
    const val USER_PICTURE_BASE_64: String = "user_picture_base_64"
    const val USER_ALL_CIRCLES: String = "all_current_user_circles"
    const val CURRENT_CIRCLE_ID: String = "current_circle_id"
    const val USER_LOCATION_SHARING: String = "user_location_sharing"
    const val CREATE_CIRCLE_RESPONSE: String = "create_circle_response"
    const val CURRENT_CIRCLE_USER_LIST: String = "current_circle_user_list"
    const val USER_LOCATION_PERMISSION: String = "user_location_permission"
    const val USER_FCM_TOKEN: String = "user_fcm_token"
    const val CURRENT_DAY: String = "current_daytime_date"
    const val USER_DAY_STEPS: String = "user_day_steps"
    const val USER_STEPS_STATUS: String = "user_steps_status"
    const val NOTIFICATION_FILTER: String = "notification_filter_status"
    const val CIRCLE_SUBSCRIBE = "circle_subscribed"
}
