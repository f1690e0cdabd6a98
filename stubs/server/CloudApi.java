// Cloud storage requests of the replacement vendor server ("?m=cloud&a=..."; see VendorServer),
// answered from VendorState.cloud (CloudState). Written from ApiService/ApiHttp and from what the
// cloud screens read (JsonParser.parseCloudStorageList, parseCloudSchemeList, parseCloudOrderList,
// CloudOrderData, CloudSchemes).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import server.CloudState.Card;
import server.CloudState.Order;
import server.CloudState.Plan;
import server.VendorState.Account;
import server.VendorState.Device;

import static server.HttpApi.fail;
import static server.HttpApi.intOf;
import static server.HttpApi.ok;
import static server.VendorState.isEmpty;

final class CloudApi {
    /** cloud/queryServices: the camera has no service. */
    static final int NO_SERVICE = 8015;
    /** cloud/entityCard, mealCard: no such card (8009), card already used (8010). */
    static final int CARD_INVALID = 8009;
    static final int CARD_USED = 8010;

    private final VendorState state;
    private final CloudState cloud;

    CloudApi(VendorState state) {
        this.state = state;
        this.cloud = state.cloud;
    }

    /** The answer to cloud/<a>, or null when the action is not a cloud one. */
    JSONObject dispatch(String a, Map<String, String> p) {
        long now = System.currentTimeMillis() / 1000L;
        synchronized (state) {
            if ("queryservices".equals(a)) {
                return queryService(p.get("uid"), now);
            }
            Account acc = state.auth(p.get("user_name") != null ? p.get("user_name") : p.get("UserName"), p.get("loginToken"));
            switch (a) {
                case "getservices":
                case "schemes":
                case "queryorder":
                case "createorder":
                case "cancelorder":
                case "payorder":
                case "querystripetoken":
                case "entitycard":
                case "mealcard":
                    if (acc == null) {
                        return fail(VendorState.LOGIN_INVALID, "login invalid");
                    }
                    break;
                default:
                    return null;
            }
            switch (a) {
                case "getservices":
                    return services(acc, now);
                case "schemes":
                    return schemes(p);
                case "queryorder":
                    return orders(acc, p.get("uid"), now);
                case "createorder":
                    return createOrder(acc, p, now);
                case "cancelorder":
                    return cancelOrder(acc, p.get("orderId"), now);
                case "payorder":
                    return payOrder(acc, p, now);
                case "querystripetoken":
                    return data(cloud.stripeKey);
                case "entitycard":
                    return refillCard(acc, p, now);
                default:
                    return mealCard(acc, p, now);
            }
        }
    }

    /** Cameras the account has bought service for (bound now or not), with their status. */
    private JSONObject services(Account acc, long now) {
        JSONArray data = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (Order o : cloud.ordersOf(acc.name, null, now)) {
            if (o.isPaid() && seen.add(o.uid)) {
                JSONObject s = new JSONObject(true);
                s.put("uid", o.uid);
                s.put("status", cloud.status(o.uid, now));
                data.add(s);
            }
        }
        return data(data);
    }

    private JSONObject queryService(String uid, long now) {
        Order s = cloud.service(uid, now);
        if (s == null) {
            return fail(NO_SERVICE, "no cloud service for this camera");
        }
        return data(json(s, now));
    }

    /** Plans on sale in the request's area; "meal" 1 while the camera's meal plan waits. */
    private JSONObject schemes(Map<String, String> p) {
        String area = CloudState.area(p.get("area"));
        JSONArray items = new JSONArray();
        for (Plan plan : cloud.plans) {
            if (plan.area.equals(area)) {
                JSONObject o = new JSONObject(true);
                o.put("id", plan.id);
                o.put("storageCycle", plan.storageCycle);
                o.put("totalTime", plan.totalTime);
                o.put("origPrice", plan.origPrice);
                o.put("curPrice", plan.curPrice);
                items.add(o);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("meal", cloud.meals.containsKey(p.get("uid")) ? 1 : 0);
        data.put("items", items);
        return data(data);
    }

    private JSONObject orders(Account acc, String uid, long now) {
        JSONArray data = new JSONArray();
        for (Order o : cloud.ordersOf(acc.name, uid, now)) {
            data.add(json(o, now));
        }
        return data(data);
    }

    private JSONObject createOrder(Account acc, Map<String, String> p, long now) {
        Device d = state.device(p.get("uid"));
        if (!state.canSee(acc, d)) {
            return fail(VendorState.UID_INVALID, "no such camera");
        }
        Plan plan = cloud.plan(intOf(p.get("schemeId"), -1));
        if (plan == null) {
            return fail(VendorState.NO_DATA, "no such plan");
        }
        return data(json(cloud.order(acc.name, d.uid, plan, now), now));
    }

    private Order unpaid(Account acc, String orderId, long now) {
        for (Order o : cloud.ordersOf(acc.name, null, now)) {
            if (o.orderId.equals(orderId) && !o.isPaid()) {
                return o;
            }
        }
        return null;
    }

    private JSONObject cancelOrder(Account acc, String orderId, long now) {
        Order o = unpaid(acc, orderId, now);
        if (o == null) {
            return fail(VendorState.NO_DATA, "no such unpaid order");
        }
        cloud.orders.remove(o);
        return ok();
    }

    /**
     * Alipay: the order string the app hands to the Alipay SDK (which settles it, not this call).
     * Stripe: the card token is charged through the payment service; the order is paid only when
     * the charge goes through.
     */
    private JSONObject payOrder(Account acc, Map<String, String> p, long now) {
        Order o = unpaid(acc, p.get("orderId"), now);
        if (o == null) {
            return fail(VendorState.NO_DATA, "no such unpaid order");
        }
        String model = p.get("payType");
        if ("Alipay".equals(model)) {
            // the app turns "&amp;" back into "&"
            return data("out_trade_no=" + o.orderId + "&amp;total_amount=" + o.price + "&amp;subject=cloud storage "
                    + o.totalTime + " days");
        }
        if (!"Stripe".equals(model)) {
            return fail(VendorState.FAIL, "unsupported payment " + model);
        }
        if (isEmpty(p.get("stripeToken"))) {
            JSONObject r = fail(VendorState.FAIL, "no card token");
            r.put("stripe_message", "No card was given.");
            return r;
        }
        if (!cloud.payments.charge(o, model, p.get("stripeToken"))) {
            JSONObject r = fail(VendorState.FAIL, "card declined");
            r.put("stripe_message", "Your card was declined.");
            return r;
        }
        cloud.pay(o, model, now);
        return data(json(o, now));
    }

    private JSONObject refillCard(Account acc, Map<String, String> p, long now) {
        Device d = state.device(p.get("uid"));
        if (!state.canSee(acc, d)) {
            return fail(VendorState.UID_INVALID, "no such camera");
        }
        String code = VendorState.nullToEmpty(p.get("secretKey")).replaceAll("[\\s-]", "");
        Card c = cloud.cards.get(code);
        if (c == null) {
            return fail(CARD_INVALID, "activation code invalid");
        }
        if (c.usedFor != null) {
            return fail(CARD_USED, "card already used");
        }
        c.usedFor = d.uid;
        cloud.grant(acc.name, d.uid, CloudState.area(p.get("area")), c.storageCycle, c.totalTime, "card", now);
        return ok();
    }

    private JSONObject mealCard(Account acc, Map<String, String> p, long now) {
        Device d = state.device(p.get("uid"));
        if (!state.canSee(acc, d)) {
            return fail(VendorState.UID_INVALID, "no such camera");
        }
        Plan meal = cloud.meals.remove(d.uid);
        if (meal == null) {
            return fail(CARD_USED, "no meal plan for this camera");
        }
        cloud.grant(acc.name, d.uid, CloudState.area(p.get("area")), meal.storageCycle, meal.totalTime, "meal", now);
        return ok();
    }

    /** An order as CloudOrderData reads it. */
    private JSONObject json(Order o, long now) {
        Device d = state.device(o.uid);
        JSONObject j = new JSONObject(true);
        j.put("orderId", o.orderId);
        j.put("uid", o.uid);
        j.put("name", d == null ? "camera" : d.name);
        j.put("area", o.area);
        j.put("payStatus", o.payStatus);
        j.put("payModel", o.payModel);
        j.put("storageCycle", o.storageCycle);
        j.put("totalTime", o.totalTime);
        j.put("price", o.price);
        j.put("orderTime", o.orderTime);
        j.put("status", o.status(now));
        j.put("stime", o.stime);
        j.put("lt", o.totalTime >= CloudState.LIFETIME_DAYS ? 1 : 0);
        return j;
    }

    private static JSONObject data(Object data) {
        JSONObject r = ok();
        r.put("data", data);
        return r;
    }
}
