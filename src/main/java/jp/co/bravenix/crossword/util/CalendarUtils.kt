package jp.co.bravenix.crossword.util

import java.util.Calendar

/**
 * Non-destructively gets the start of the calendar's day
 * @return a new calendar at the start of the current day
 */
fun getStartOfToday() : Calendar{
    // getInstance() uses the default time zone, so this is local midnight.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar
}

/**
 * Compares by calendar day only; true when this day is the same as or after the other's.
 */
fun Calendar.gt(other: Calendar): Boolean {
    // The year decides first, so January of a later year counts as after December of an earlier
    // one.
    val myYear = this.year
    val otherYear = other.year
    return if(myYear == otherYear){
        val myMonth = this.month
        val otherMonth = other.month
        if(myMonth == otherMonth){
            val myDate = this.date
            val otherDate = other.date
            myDate >= otherDate
        } else{
            return myMonth > otherMonth
        }
    } else{
       return this.year > other.year
    }
}

/**
 * Compares by calendar day only; true when this day is the same as or before the other's.
 */
fun Calendar.lt(other: Calendar): Boolean {
    // Mirror of gt. When the days are equal, both gt and lt return true.
    val myYear = this.year
    val otherYear = other.year
    return if(myYear == otherYear){
        val myMonth = this.month
        val otherMonth = other.month
        if(myMonth == otherMonth){
            val myDate = this.date
            val otherDate = other.date
            myDate <= otherDate
        } else{
            return myMonth < otherMonth
        }
    } else{
        return this.year < other.year
    }
}

/**
 * Destructive operation on a calendar, will set the time back to the start of the day.
 */
fun Calendar.floor(){
    this.set(Calendar.HOUR_OF_DAY, 0)
    this.set(Calendar.MINUTE, 0)
    this.set(Calendar.SECOND, 0)
    this.set(Calendar.MILLISECOND, 0)
}

/**
 * Zero-based: January is 0, as with Calendar.MONTH.
 */
val Calendar.month: Int
    get()= this.get(Calendar.MONTH)

val Calendar.year: Int
    get()= this.get(Calendar.YEAR)

fun Calendar.toDateTitle(): String {
    // MONTH is zero-based, hence the +1; day 5 of March formats as "YYYY-03-05".
    return String.format("%d-%02d-%02d", this.get(Calendar.YEAR), this.get(Calendar.MONTH) + 1, this.get(Calendar.DAY_OF_MONTH))
}

/**
 * Destructive operation on a calendar, will set the time to the last second of the day.
 */
fun Calendar.ceiling(){
    this.set(Calendar.HOUR_OF_DAY, 23)
    this.set(Calendar.MINUTE, 59)
    this.set(Calendar.SECOND, 59)
    // Milliseconds are set to 0, so instants after 23:59:59.000 of the same day fall after this
    // value.
    this.set(Calendar.MILLISECOND, 0)
}

val Calendar.date: Int
    get()= this.get(Calendar.DAY_OF_MONTH)

/**
 * Only year, month and day are compared; the time of day is ignored.
 */
fun Calendar.eq(other: Calendar): Boolean {
    return this.year == other.year &&
        this.month == other.month &&
        this.date == other.date
}
