// Cloud storage state of the replacement vendor server (see VendorServer): the plans on sale in
// each area, the orders accounts place for their cameras, refill cards and the meal plans that
// come with a camera. A paid order is the camera's service for totalTime days from stime. Every
// method runs under the lock of the VendorState that holds this object.
//
// Payment is a stand-in: charges go to `payments`, which declines them. Only a test may put in a
// PaymentService that approves; nothing here ever marks an order paid on its own.
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CloudState {
    /** An unpaid order is cancelled 24 hours after it was placed (CloudStorageUtil.getAutoCancelOrderTime). */
    static final long UNPAID_SECONDS = 24 * 3600L;
    /** Plans of this many days or more are valid for life (AppConfig.CLOUD_STORAGE_SERVICE_VALID_FOREVER). */
    static final int LIFETIME_DAYS = 1800;
    static final long DAY = 24 * 3600L;

    public static final class Plan {
        public final int id;
        /** "cn" (prices in yuan) or "en" (US dollars). */
        public final String area;
        /** Days a recording is kept. */
        public final int storageCycle;
        /** Days of service. */
        public final int totalTime;
        public final String origPrice;
        public final float curPrice;

        Plan(int id, String area, int storageCycle, int totalTime, String origPrice, float curPrice) {
            this.id = id;
            this.area = area;
            this.storageCycle = storageCycle;
            this.totalTime = totalTime;
            this.origPrice = origPrice;
            this.curPrice = curPrice;
        }
    }

    public static final class Order {
        public final String orderId;
        public final String account;
        public final String uid;
        public final String area;
        public final int storageCycle;
        public final int totalTime;
        public final float price;
        /** Seconds. */
        public final long orderTime;
        /** "unpaid" or "paid". */
        public String payStatus = "unpaid";
        /** "Alipay", "Stripe", "card", "meal"; empty until paid. */
        public String payModel = "";
        /** Start of the service in seconds: planned while unpaid, fixed when paid. */
        public long stime;

        Order(String orderId, String account, String uid, String area, int storageCycle, int totalTime, float price, long orderTime) {
            this.orderId = orderId;
            this.account = account;
            this.uid = uid;
            this.area = area;
            this.storageCycle = storageCycle;
            this.totalTime = totalTime;
            this.price = price;
            this.orderTime = orderTime;
        }

        public boolean isPaid() {
            return "paid".equals(payStatus);
        }

        long end() {
            return stime + totalTime * DAY;
        }

        /** "unuse" before its start (and while unpaid), "use" during its days, "expired" after. */
        public String status(long now) {
            if (!isPaid() || now < stime) {
                return "unuse";
            }
            return now < end() ? "use" : "expired";
        }
    }

    public static final class Card {
        public final String code;
        public final int storageCycle;
        public final int totalTime;
        /** Camera uid the card was activated for; null while unused. */
        public String usedFor;

        Card(String code, int storageCycle, int totalTime) {
            this.code = code;
            this.storageCycle = storageCycle;
            this.totalTime = totalTime;
        }
    }

    /** The payment provider behind cloud/payOrder. */
    public interface PaymentService {
        /** True when the provider took the money for the order. */
        boolean charge(Order order, String payModel, String token);
    }

    /** The stand-in provider: no payment service is reachable, every charge is declined. */
    public static final PaymentService DECLINE = (order, payModel, token) -> false;

    private final Object lock;
    public final List<Plan> plans = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, Card> cards = new LinkedHashMap<>();
    /** Meal plan that came with a camera, by uid, until it is activated (cloud/mealCard). */
    public final Map<String, Plan> meals = new LinkedHashMap<>();
    public PaymentService payments = DECLINE;
    /** Publishable key the app hands to the card SDK (cloud/queryStripeToken). */
    public String stripeKey;
    private int nextPlanId = 1;

    CloudState(Object lock, String stripeKey) {
        this.lock = lock;
        this.stripeKey = stripeKey;
    }

    // ------------------------------------------------------------------ seeding

    public Plan addPlan(String area, int storageCycle, int totalTime, String origPrice, float curPrice) {
        synchronized (lock) {
            Plan p = new Plan(nextPlanId++, area, storageCycle, totalTime, origPrice, curPrice);
            plans.add(p);
            return p;
        }
    }

    public Card addCard(String code, int storageCycle, int totalTime) {
        synchronized (lock) {
            Card c = new Card(code, storageCycle, totalTime);
            cards.put(code, c);
            return c;
        }
    }

    public void addMeal(String uid, int storageCycle, int totalTime) {
        synchronized (lock) {
            meals.put(uid, new Plan(0, "", storageCycle, totalTime, "0", 0f));
        }
    }

    // ------------------------------------------------------------------ rules

    public Plan plan(int id) {
        synchronized (lock) {
            for (Plan p : plans) {
                if (p.id == id) {
                    return p;
                }
            }
            return null;
        }
    }

    /** "cn" for a Chinese request language ("zh-cn"), else "en". */
    static String area(String lang) {
        return lang != null && lang.toLowerCase().startsWith("zh") ? "cn" : "en";
    }

    /** A new unpaid order of the plan, placed at orderTime (seconds). */
    public Order order(String account, String uid, Plan plan, long orderTime) {
        synchronized (lock) {
            Order o = new Order(randomId(), account, uid, plan.area, plan.storageCycle, plan.totalTime, plan.curPrice, orderTime);
            o.stime = nextStart(uid, orderTime);
            orders.add(o);
            return o;
        }
    }

    /** Records the payment: the service starts now, or the day after the camera's last paid days end. */
    public Order pay(Order o, String payModel, long paidAt) {
        synchronized (lock) {
            o.stime = nextStart(o.uid, paidAt);
            o.payStatus = "paid";
            o.payModel = payModel;
            return o;
        }
    }

    /** A paid service of totalTime days that needs no payment (refill card, meal plan). */
    Order grant(String account, String uid, String area, int storageCycle, int totalTime, String payModel, long now) {
        Order o = new Order(randomId(), account, uid, area, storageCycle, totalTime, 0f, now);
        orders.add(o);
        return pay(o, payModel, now);
    }

    private long nextStart(String uid, long now) {
        long start = now;
        for (Order o : orders) {
            if (o.isPaid() && o.uid.equals(uid) && o.end() > now) {
                start = Math.max(start, o.end() + DAY);
            }
        }
        return start;
    }

    /** Orders of the account (of one camera when uid is given); unpaid ones past 24 hours are cancelled. */
    public List<Order> ordersOf(String account, String uid, long now) {
        synchronized (lock) {
            List<Order> list = new ArrayList<>();
            for (Iterator<Order> it = orders.iterator(); it.hasNext(); ) {
                Order o = it.next();
                if (!o.isPaid() && now - o.orderTime >= UNPAID_SECONDS) {
                    it.remove();
                } else if (o.account.equals(account) && (uid == null || uid.isEmpty() || o.uid.equals(uid))) {
                    list.add(o);
                }
            }
            return list;
        }
    }

    /** The camera's service: the paid order in use, else the next one to start, else the last that ended. */
    public Order service(String uid, long now) {
        synchronized (lock) {
            Order next = null;
            Order last = null;
            for (Order o : orders) {
                if (!o.isPaid() || !o.uid.equals(uid)) {
                    continue;
                }
                String s = o.status(now);
                if ("use".equals(s)) {
                    return o;
                } else if ("unuse".equals(s)) {
                    next = next == null || o.stime < next.stime ? o : next;
                } else {
                    last = last == null || o.end() > last.end() ? o : last;
                }
            }
            return next != null ? next : last;
        }
    }

    /** The camera's cloud status as the app shows it: "use", "expired" or "unuse" (none in use or ended). */
    public String status(String uid, long now) {
        synchronized (lock) {
            Order s = service(uid, now);
            return s == null ? "unuse" : s.status(now);
        }
    }

    private String randomId() {
        StringBuilder sb = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        while (sb.length() < 20) {
            sb.append((int) (Math.random() * 10));
        }
        return sb.toString();
    }
}
