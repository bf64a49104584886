package wishserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the reverse-geocoding service that MainActivity asks for the city of a location
 * ("location=lat,lng"): answers with the nearest city of a small table that it ships, in the reply
 * shape that MainActivity reads ({status: "OK", result: {addressComponent: {city}}}).
 */
final class Geocoder {

    private static final Object[][] CITIES = {
            {"北京市", 39.904, 116.407}, {"上海市", 31.230, 121.474}, {"广州市", 23.129, 113.264},
            {"深圳市", 22.543, 114.058}, {"杭州市", 30.274, 120.155}, {"成都市", 30.573, 104.066},
            {"武汉市", 30.593, 114.305}, {"西安市", 34.341, 108.940}, {"南京市", 32.060, 118.797},
            {"重庆市", 29.563, 106.551}, {"天津市", 39.343, 117.362}, {"沈阳市", 41.806, 123.432},
    };

    private Geocoder() {
    }

    static Map<String, Object> reverse(String location) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        String[] latLng = location == null ? new String[0] : location.split(",");
        if (latLng.length != 2) {
            reply.put("status", "INVALID_PARAMETERS");
            return reply;
        }
        double lat = Double.parseDouble(latLng[0].trim());
        double lng = Double.parseDouble(latLng[1].trim());
        Object[] nearest = CITIES[0];
        for (Object[] city : CITIES) {
            if (distance(city, lat, lng) < distance(nearest, lat, lng)) {
                nearest = city;
            }
        }
        Map<String, Object> address = new LinkedHashMap<String, Object>();
        address.put("city", nearest[0]);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("addressComponent", address);
        reply.put("status", "OK");
        reply.put("result", result);
        return reply;
    }

    private static double distance(Object[] city, double lat, double lng) {
        double dLat = (Double) city[1] - lat;
        double dLng = ((Double) city[2] - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }
}
