package net.p4p.arms.i;

/**
 * Where CryptoUtil looks, by reflection, for the app's hidden values. It holds none, so every
 * CryptoUtil getter answers null.
 */
final class EncodedData {
}
