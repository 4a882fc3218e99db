/*
 * Serializable container for a list of accounts, each holding ssid, bbAccount, distCode and dist
 * strings. Values are only stored and returned here. toString prints the whole list, and each
 * element is rendered through Account.toString.
 */
package com.lt.wokuan.mode;

import java.io.Serializable;
import java.util.List;

public class AccountInfo implements Serializable {
    private List<Account> accountList;

    public List<Account> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<Account> accountList) {
        this.accountList = accountList;
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "accountList=" + accountList +
                '}';
    }

    /**
     * Account is a non-static inner class, so each instance keeps a hidden reference to its
     * enclosing AccountInfo. It can only be created through an outer instance (outer.new
     * Account()), and serializing an Account also writes that enclosing object.
     */
    public class Account implements Serializable{
        private String ssid;
        private String bbAccount;
        private String distCode;
        private String dist;

        public String getDistCode() {
            return distCode;
        }

        public void setDistCode(String distCode) {
            this.distCode = distCode;
        }

        public String getDist() {
            return dist;
        }

        public void setDist(String dist) {
            this.dist = dist;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getBbAccount() {
            return bbAccount;
        }

        public void setBbAccount(String bbAccount) {
            this.bbAccount = bbAccount;
        }

        @Override
        public String toString() {
            return "Account{" +
                    "ssid='" + ssid + '\'' +
                    ", bbAccount='" + bbAccount + '\'' +
                    ", distCode='" + distCode + '\'' +
                    ", dist='" + dist + '\'' +
                    '}';
        }
    }

}
