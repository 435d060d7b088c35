package com.dortaro.moca.proximity.action;

/**
 * Where a card (wallet pass) is shown.
 */
public enum CardProvider {
    GoogleWallet,
    ApplePassbook
}
