/*
 * Keeps one process-wide CloudOrderData in an eagerly created singleton. The value is null until
 * setOrderData runs, and each later call replaces it.
 */
package app.cloudstorage;

import com.cn.dq.ipc.bean.CloudOrderData;

public class CloudOrderHolder {
    private static final CloudOrderHolder INSTANCE = new CloudOrderHolder();
    private CloudOrderData orderData;

    private CloudOrderHolder() {
    }

    public static CloudOrderHolder getInstance() {
        return INSTANCE;
    }

    public CloudOrderData getOrderData() {
        return orderData;
    }

    public void setOrderData(CloudOrderData orderData) {
        this.orderData = orderData;
    }
}
