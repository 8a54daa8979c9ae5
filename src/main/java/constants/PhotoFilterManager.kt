/*
 * Picks whether the photo filter screen lists filters or lip colours.
 */
package constants

enum class PhotoFilterManager(val code: Int) {
    PHOTO_FILTER_CODE(1),
    CHANGE_LIPS_CODE(2)
}
