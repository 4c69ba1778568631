// Stand-in for Salesforce Marketing Cloud SDK (not served here): keeps the contact key set through edit().setContactKey(..).commit().
package com.salesforce.marketingcloud.registration;

public final class RegistrationManager {
    private String contactKey;

    public String getContactKey() { return contactKey; }

    public Editor edit() { return new Editor(); }

    public final class Editor {
        private String pendingContactKey;

        public Editor setContactKey(String key) { pendingContactKey = key; return this; }

        public boolean commit() {
            contactKey = pendingContactKey;
            return true;
        }
    }
}
