package session

/** The edit in progress: which function runs, where it was entered from, and its result image. */
object EditSession {
    private var functionCode = 0
    private var source: String? = null
    private var resultPath: String? = null

    fun getFunctionCode() = functionCode

    fun setFunctionCode(code: Int) {
        functionCode = code
    }

    fun getSource() = source

    fun setSource(value: String?) {
        source = value
    }

    fun getResultPath() = resultPath

    fun setResultPath(path: String?) {
        resultPath = path
    }
}
