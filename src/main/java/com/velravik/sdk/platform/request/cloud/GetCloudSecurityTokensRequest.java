package com.velravik.sdk.platform.request.cloud;

public class GetCloudSecurityTokensRequest {
    private Request request;
    public Request getRequest() { return request; }
    public void setRequest(Request request) { this.request = request; }
    public static class Request {
        private String device_id;
        private int chan_no;
        private long cur_time;
        private int num;
        public String getDevice_id() { return device_id; }
        public void setDevice_id(String device_id) { this.device_id = device_id; }
        public int getChan_no() { return chan_no; }
        public void setChan_no(int chan_no) { this.chan_no = chan_no; }
        public long getCur_time() { return cur_time; }
        public void setCur_time(long cur_time) { this.cur_time = cur_time; }
        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
    }
}
