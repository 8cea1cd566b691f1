/*
 * Mutable record of one traced hop, filled by LDNetTraceRoute and shown by WhoisAdapter, which
 * prints * for a null ip or a negative time.
 */
package com.dorvonix.tool.entitys;

/**
 * 路由跟踪的一跳：序号、应答地址（无应答时为空）与耗时（毫秒，无应答时为 -1）
 */
public class RouteEntity {
    private int hop;
    private String ip;
    private long time;

    public int getHop() {
        return hop;
    }

    public void setHop(int hop) {
        this.hop = hop;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
