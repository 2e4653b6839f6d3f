package net.p4p.arms.engine.utils

import java.util.Random

/**
 * One random source for the app's random choices.
 */
object RandomManager {
    val random = Random()
}
