package com.velravik.sdk.platform.entity.iotdevice;

/**
 * Describes one point by a string id, an integer id, a name and an image URL. Nothing here keeps
 * the two ids consistent, and the integer id reads zero until set.
 */
public class VisitPoint {
    private String point_id;
    public String getPoint_id() { return point_id; }
    public void setPoint_id(String point_id) { this.point_id = point_id; }
    private int point_int_id;
    public int getPoint_int_id() { return point_int_id; }
    public void setPoint_int_id(int point_int_id) { this.point_int_id = point_int_id; }
    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    private String image_url;
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
}
