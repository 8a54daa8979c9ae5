package tracker

/** Where an order page was entered from. */
enum class Source(val value: String) {
    MAIN("main")
}
