/*
 * Keeps one business card persisted as JSON through SettingState and tells registered listeners
 * when it changes. getCard parses the stored string on every call, so each call returns a new
 * Card. updateCardInfo writes the new value (null clears it) and posts one callback per listener
 * to the main thread. Card turns missing fields into empty strings, so its checks and comparisons
 * never see null.
 */
package com.lanlevan.vr.application;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CardManager {
    private static CardManager instance;
    /**
     * Bound to the main looper, so listeners run on the UI thread after updateCardInfo has
     * returned, even when it is called from the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Gson gson = new Gson();
    /**
     * A HashSet: adding the same listener twice registers it once, and callback order is
     * unspecified.
     */
    private Set<OnCardInfoChangedListener> cardInfoChangedListenerSet = new HashSet<>();

    private CardManager() {

    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public synchronized static CardManager getInstance() {
        if (instance == null) {
            instance = new CardManager();
        }

        return instance;
    }

    public synchronized void addOnCardInfoChangedListener(OnCardInfoChangedListener listener) {
        cardInfoChangedListenerSet.add(listener);
    }

    public synchronized void removeCardInfoListener(OnCardInfoChangedListener listener) {
        cardInfoChangedListenerSet.remove(listener);
    }

    public Card getCard() {
        String cardJsonString = SettingState.getCardJsonString();
        if (cardJsonString == null) {
            return null;
        }
        return gson.fromJson(cardJsonString, Card.class);
    }

    public void updateCardInfo(final Card card) {
        if (card == null) {
            SettingState.setCardJsonString(null);
        } else {
            // By default Gson leaves null fields out of the JSON, and the getters turn them back
            // into empty strings on read.
            SettingState.setCardJsonString(gson.toJson(card, Card.class));
        }

        Iterator<OnCardInfoChangedListener> iterator = cardInfoChangedListenerSet.iterator();
        while (iterator.hasNext()) {
            final OnCardInfoChangedListener listener = iterator.next();
            // The set can hold one null entry; it is skipped so no callback dereferences it.
            if (listener == null) {
                continue;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Receives the same Card object the caller passed, or null when the card was
                    // cleared.
                    listener.onCardInfoChanged(card);
                }
            });
        }
    }

    public interface OnCardInfoChangedListener {
        void onCardInfoChanged(Card cardInfo);
    }

    public static class Card implements Serializable {
        private String name;
        private String icon;
        private String phone;
        private String companyName;
        private String companyAddress;
        private String address;

        /**
         * Maps both null and "" to "", so no getter ever returns null.
         */
        private String initString(String value) {
            return TextUtils.isEmpty(value) ? "" : value;
        }

        public String getCompanyAddress() {
            return initString(companyAddress);
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public String getName() {
            return initString(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return initString(icon);
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPhone() {
            return initString(phone);
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCompanyName() {
            return initString(companyName);
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getAddress() {
            return initString(address);
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * True when any one of the six fields is missing, not only when all are; a card filled in
         * except for phone counts as empty.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(getName()) ||
                    TextUtils.isEmpty(getIcon()) ||
                    TextUtils.isEmpty(getPhone()) ||
                    TextUtils.isEmpty(getCompanyName()) ||
                    TextUtils.isEmpty(getCompanyAddress()) ||
                    TextUtils.isEmpty(getAddress());
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof Card)) {
                return false;
            }

            Card card = (Card) obj;

            String currentCardName = card.getName();
            return getName().equals(currentCardName) &&
                    getAddress().equals(card.getAddress()) &&
                    getCompanyName().equals(card.getCompanyName()) &&
                    getIcon().equals(card.getIcon()) &&
                    getPhone().equals(card.getPhone()) &&
                    getCompanyAddress().equals(card.getCompanyAddress());
        }
    }
}
