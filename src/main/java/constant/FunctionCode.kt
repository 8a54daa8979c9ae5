/*
 * Codes of the edit functions, stored in EditSession and dispatched on by CameraActivity.
 */
package constant

enum class FunctionCode(val code: Int) {
    PHOTO_FILTER_CODE(1),
    REPLACE_BG_CODE(2),
    PHOTO_UP_COLOR_CODE(3)
}
