package com.lanlenor.arakakij.mccsokinawaliberty;

import android.app.Application;

/**
 * Application subclass, so one instance lives for the whole process and holds shared settings and
 * messages.
 */
public class Global extends Application {

    /* Website */
    String todayFolderID = "4294995650";
    String speachHelperUrl = "https://speech-helper.example/_speach.html";

    //// MESSAGES
    String noInternetMsg = "D'oh! no internet connection";
    /**
     * Flags held as "0"/"1" strings; they must be compared as strings, not as booleans.
     */
    String showAlertToast = "0";
    String printPrintln = "1";
    /**
     * The events feed's host is a setting (system property liberty.datastore.url) that defaults to
     * the given address.
     * These module URLs end in a slash, so paths appended to them must not start with one.
     */
    String NOTIFICATION_SUBSCRIPTIONS = "liberty.notification.subscriptions", NOTIFICATION_DATA_FILE = "notifications.txt", MOL_WILDCARD = "mol_wildcard_post", USMC_OKI_LIBERTY_EM_MOD_DATASTORE_URL = System.getProperty("liberty.datastore.url", "https://www.base-services.example/modules/component_data_store/"), USMC_OKI_LIBERTY_EM_MOD_MEDIA_URL = "https://www.base-services.example/modules/media/";
    String NOTIFICATION_FOR_YOU = "Click to read more or swipe to delete.";
    String NO_NOTIFICATION_FOR_YOU = "MCCS Okinawa Liberty notifications will appear here.";
    String NOTIFICATION_BLOCKED = "Notifications are disabled for MCCS Okinawa Liberty.";
    String NOTIFICATION_ENABLED = "Enable or disable notification subscriptions or topics.";
    String NOTHING_IN_FEED = "Nothing in FEED...";
    String TRANSLATIONS_LBL = "Learn the local language!";
    String OPEN_LINK_TITLE = "Open Link";
    /**
     * Shown for official MCCS links, which can open inside the app.
     */
    String OPEN_LINK_MSG = "You are about to open the official MCCS website. Would you like to view it in the MCCS app or open it in your browser?";
    /**
     * Shown for links to sites outside MCCS, which open only in the browser.
     */
    String OPEN_LINK_DISCLAIMER = "You are about to leave the MCCS app. The website you are visiting is not affiliated with MCCS. Do you want to open this link in your browser?";
    String NO_EVENTS_TO_DISPLAY = "No Events";

}
