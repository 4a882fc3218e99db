/*
 * Checks NumberUtil's three input rules with values on both sides of each limit.
 */
package com.meltara.smartwifi.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The gateway screens' input rules: names, Wi-Fi names and Wi-Fi passwords. */
public class NumberUtilTest {

    @Test
    public void namesAreOneToFifteenLettersDigitsOrUnderscores() {
        assertTrue(NumberUtil.isValidName("Home_5G"));
        assertFalse(NumberUtil.isValidName(""));
        assertFalse(NumberUtil.isValidName("a-b"));
        // Sixteen letters, one over the fifteen allowed.
        assertFalse(NumberUtil.isValidName("abcdefghijklmnop"));
    }

    @Test
    public void wordsMayBeChineseButNotSpecial() {
        assertTrue(NumberUtil.isNotSpecialWord("我家WiFi1"));
        assertFalse(NumberUtil.isNotSpecialWord("我家 WiFi"));
        // The underscore that names accept counts as special here.
        assertFalse(NumberUtil.isNotSpecialWord("wifi_1"));
    }

    @Test
    public void wifiPasswordsAreEightToFifteenLettersOrDigits() {
        assertTrue(NumberUtil.isValidWifiPass("guest1234"));
        assertFalse(NumberUtil.isValidWifiPass("guest12"));
        // Seven characters fall short of eight, and sixteen exceed fifteen, so both lengths fail
        // just as the space does.
        assertFalse(NumberUtil.isValidWifiPass("guest1234567890x"));
        assertFalse(NumberUtil.isValidWifiPass("guest 1234"));
    }
}
