package selection

/** The background template chosen for the next replacement. */
object TemplateSelection {
    var template: String? = null
        private set

    fun select(url: String) {
        template = url
    }
}
