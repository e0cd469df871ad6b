/* Stand-in for the Bmob SDK's BmobGeoPoint: a latitude and longitude kept in a row. */
package cn.bmob.v3.datatype;

public class BmobGeoPoint {
    private double latitude;
    private double longitude;

    public BmobGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
