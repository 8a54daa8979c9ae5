package template

/** The background templates: previews and full images, shipped in assets and aligned by index. */
object TemplateData {
    private const val BASE = "file:///android_asset/templates/"

    fun getBackgroundTemplates() = (0 until 10).map { "${BASE}preview_$it.png" }

    fun templateList() = (0 until 10).map { "${BASE}template_$it.png" }

    fun getImageUrls() = getBackgroundTemplates() + templateList()
}
