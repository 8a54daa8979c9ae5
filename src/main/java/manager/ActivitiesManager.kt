package manager

/** Hands the photo filter screens their filter code and current image. */
object ActivitiesManager {
    private var filterCode = 0
    private var sourcePath = ""

    fun getFilterCode() = filterCode

    fun setFilterCode(code: Int) {
        filterCode = code
    }

    fun getSourcePath() = sourcePath

    fun setSourcePath(path: String) {
        sourcePath = path
    }
}
