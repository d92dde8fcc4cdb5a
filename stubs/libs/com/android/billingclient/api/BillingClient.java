// Stand-in for the Play Billing client (not served here): a billing client with no store behind
// it, answering unpaid. startConnection connects at once; querySkuDetailsAsync gives details for the
// SKUs asked (a price read from the SKU name's numbers); launchBillingFlow ends as if the user
// cancelled (USER_CANCELED, no purchases), unless a test called setNextPurchaseForTest for that SKU:
// then it is a real purchase (PURCHASED, not acknowledged, a new random token). acknowledgePurchase
// and consumeAsync work on the purchases made in this process.
// Listeners are called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the Play Billing library, where BillingClient is abstract and backed by the Play Store,
 * this class reaches no store; every result is produced locally, and setNextPurchaseForTest and
 * skuForIssuedToken have no counterpart there.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Purchases made in this process, by token. */
    private static final Map<String, PurchaseRecord> PURCHASES = new ConcurrentHashMap<>();
    private static final Set<String> NEXT_PURCHASES = new HashSet<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests: the next launchBillingFlow for this SKU becomes a purchase. */
    public static void setNextPurchaseForTest(String sku) {
        synchronized (NEXT_PURCHASES) {
            NEXT_PURCHASES.add(sku);
        }
    }

    /** The SKU of a purchase token this stand-in issued, or null. */
    public static String skuForIssuedToken(String purchaseToken) {
        PurchaseRecord r = purchaseToken == null ? null : PURCHASES.get(purchaseToken);
        return r == null ? null : r.sku;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always connects at once with OK, and onBillingServiceDisconnected is never called; the
        // real client binds to the Play Store service and can fail or drop.
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        if (!connected) {
            main.post(() -> detailsListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        // Every SKU asked for gets details here, while Play returns only products set up for the
        // app.
        for (String sku : params.getSkusList()) {
            try {
                details.add(new SkuDetails(skuJson(sku, params.getSkuType())));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * Starts the purchase flow; the outcome reaches the PurchasesUpdatedListener. Without a test
     * purchase set for the SKU, the flow ends as cancelled by the user.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            BillingResult r = disconnected();
            main.post(() -> listener.onPurchasesUpdated(r, null));
            return r;
        }
        SkuDetails details = params.getSkuDetails();
        String sku = details.getSku();
        String type = details.getType();
        boolean purchase;
        synchronized (NEXT_PURCHASES) {
            purchase = NEXT_PURCHASES.remove(sku);
        }
        // No purchase screen is shown, unlike the real flow; without a queued test SKU the
        // listener hears USER_CANCELED while the call itself returns OK.
        if (!purchase) {
            main.post(() -> listener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow."), null));
            return result(BillingResponseCode.OK, "");
        }
        // The queued test SKU was already removed above, so it is used up even when the result is
        // ITEM_ALREADY_OWNED.
        for (PurchaseRecord r : PURCHASES.values()) {
            if (r.sku.equals(sku) && !r.consumed) {
                main.post(() -> listener.onPurchasesUpdated(
                        result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null));
                return result(BillingResponseCode.OK, "");
            }
        }
        // The purchase lives only in this process's static map, shared by every client, so a
        // restart forgets it; Play keeps purchases on the account.
        PurchaseRecord record = new PurchaseRecord(sku, type, newToken(), context.getPackageName());
        PURCHASES.put(record.token, record);
        Log.i(TAG, "Purchased " + sku + " (" + type + ")");
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(record.toPurchase());
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        BillingResult r = settle(params.getPurchaseToken(), false);
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(r));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        BillingResult r = settle(params.getPurchaseToken(), true);
        main.post(() -> consumeListener.onConsumeResponse(r, params.getPurchaseToken()));
    }

    /** Acknowledges or consumes an owned, unconsumed purchase. */
    private BillingResult settle(String token, boolean consume) {
        PurchaseRecord record = PURCHASES.get(token);
        if (!connected) return disconnected();
        if (record == null || record.consumed) return result(BillingResponseCode.ITEM_NOT_OWNED, "Purchase token not found.");
        if (consume) record.consumed = true;
        else record.acknowledged = true;
        return result(BillingResponseCode.OK, "");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is disconnected.");
    }

    private static String newToken() {
        final String alphabet = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        sb.append(".AO-J1O");
        for (int i = 0; i < 80; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(36), 36));
        }
        return sb.toString();
    }

    /** Details of a SKU; its price is the SKU name's last two numbers as units and cents. */
    private static String skuJson(String sku, String type) throws JSONException {
        List<String> numbers = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(sku);
        while (m.find()) {
            numbers.add(m.group());
        }
        long micros;
        // For example, "coins_4_99" gives $4.99 (4,990,000 micros); a one-digit last number is
        // padded, so "pack_1_5" gives $1.50; "tier7" gives $7.00; a SKU with no digits gives
        // $0.99; the currency is always USD.
        if (numbers.size() >= 2) {
            String cents = numbers.get(numbers.size() - 1);
            cents = (cents + "00").substring(0, 2);
            micros = Long.parseLong(numbers.get(numbers.size() - 2)) * 1_000_000L + Long.parseLong(cents) * 10_000L;
        } else if (numbers.size() == 1) {
            micros = Long.parseLong(numbers.get(0)) * 1_000_000L;
        } else {
            micros = 990_000L;
        }
        JSONObject json = new JSONObject();
        json.put("productId", sku);
        json.put("type", type);
        json.put("price", String.format(Locale.US, "$%d.%02d", micros / 1_000_000L, (micros % 1_000_000L) / 10_000L));
        json.put("price_amount_micros", micros);
        json.put("price_currency_code", "USD");
        json.put("title", sku);
        json.put("description", sku);
        return json.toString();
    }

    private static final class PurchaseRecord {
        final String sku;
        final String type;
        final String token;
        final String packageName;
        final String orderId;
        final long time = System.currentTimeMillis();
        volatile boolean acknowledged;
        volatile boolean consumed;

        PurchaseRecord(String sku, String type, String token, String packageName) {
            this.sku = sku;
            this.type = type;
            this.token = token;
            this.packageName = packageName;
            this.orderId = String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", RANDOM.nextInt(10000),
                    RANDOM.nextInt(10000), RANDOM.nextInt(10000), RANDOM.nextInt(100000));
        }

        Purchase toPurchase() {
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("packageName", packageName);
                json.put("productIds", new JSONArray().put(sku));
                json.put("purchaseTime", time);
                json.put("purchaseState", 0);
                json.put("purchaseToken", token);
                json.put("acknowledged", acknowledged);
                json.put("autoRenewing", SkuType.SUBS.equals(type));
                return new Purchase(json.toString(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(context, listener);
        }
    }
}
