/*
 * Represents one place as country, province, city, district and street strings plus optional
 * business names, and turns one place or a list of them into display text. For lists, buildMap
 * counts places by country, province and district-or-city. toBriefLocation picks a summary level
 * from how many countries and provinces appear. convertToString then names one item, two items, or
 * the top two items. Instance methods join or pick fields of a single place, largest unit first or
 * smallest first. Every method first hands the call to PatchProxy when isSupport reports a
 * redirect.
 */
package lorriren.model.data;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.GsonHelper;
import lorriren.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Location {

    /**
     * Written into places with an empty country by buildMap; it is the one country that
     * toBriefLocation summarises by province instead of prefixing its name.
     */
    private static final String COUNTRY_FINAL = "中国";

    /**
     * Shared by every method's PatchProxy check; a method body runs only when isSupport returns
     * false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null or empty; several builders check this before using business names in place of,
     * or after, street.
     */
    public String[] business;
    public String hash;
    /**
     * Start as empty strings; emptiness tests use TextUtils.isEmpty, which treats null as empty
     * too.
     */
    public String district = "";
    public String city = "";
    public String province = "";
    public String country = "";
    public String street = "";

    /**
     * Parses json through GsonHelper into a new Location, with no further checks here.
     */
    public static Location create(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 3799, new Class[]{String.class}, Location.class)) {
            return (Location) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 3799, new Class[]{String.class}, Location.class);
        }
        return GsonHelper.fromJson(json, Location.class);
    }

    /**
     * Builds a map from country to province to district-or-city to visit count; the list must be
     * non-null. Each Location with an empty country gets country set to 中国 in place. A place
     * without a province still registers its country with an empty province map, so the result is
     * empty only for an empty list. Example: two places with empty country, province P, city C and
     * empty district give 中国 -> P -> C = 2.
     */
    public static HashMap<String, HashMap<String, HashMap<String, Integer>>> buildMap(List<Location> locations) {
        if (PatchProxy.isSupport(new Object[]{locations}, null, changeQuickRedirect, true, 3800, new Class[]{List.class}, HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{locations}, null, changeQuickRedirect, true, 3800, new Class[]{List.class}, HashMap.class);
        }
        HashMap<String, HashMap<String, HashMap<String, Integer>>> cPmap = new HashMap<>();
        for (Location location : locations) {
            HashMap<String, HashMap<String, Integer>> pCtmap;
            HashMap<String, Integer> dmap;
            // country
            if (TextUtils.isEmpty(location.country)) {
                location.country = COUNTRY_FINAL;
            }
            if (!cPmap.containsKey(location.country)) {
                pCtmap = new HashMap<>();
                cPmap.put(location.country, pCtmap);
            } else {
                pCtmap = cPmap.get(location.country);
            }
            // province
            if (TextUtils.isEmpty(location.province)) {
                // Skips the rest so no empty-province key is added; the country entry created
                // above stays.
                continue;
            }
            if (!pCtmap.containsKey(location.province)) {
                dmap = new HashMap<>();
                pCtmap.put(location.province, dmap);
            } else {
                dmap = pCtmap.get(location.province);
            }
            // The key comes from getDistrictOrCity, so district names and city names can share one
            // map.
            String district = getDistrictOrCity(location);
            // city or district
            if (!dmap.containsKey(district)) {
                // A first sighting stores 1 and later ones add 1, so values count places, not
                // distinct names.
                dmap.put(district, 1);
            } else {
                dmap.put(district, dmap.get(district) + 1);
            }
        }
        return cPmap;
    }

    /**
     * Summarises the list at a level set by what buildMap finds; segment joins a name to its
     * summary. Several countries: country names weighted by province count. One country other than
     * 中国: its name plus its provinces weighted by district count. 中国 alone: its provinces, or, for
     * one province, that name plus its districts weighted by visit count. buildMap may rewrite
     * country fields on the passed objects.
     */
    public static String toBriefLocation(List<Location> locations, String separator, String segment) {
        if (PatchProxy.isSupport(new Object[]{locations, separator, segment}, null, changeQuickRedirect, true, 3801, new Class[]{List.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{locations, separator, segment}, null, changeQuickRedirect, true, 3801, new Class[]{List.class, String.class, String.class}, String.class);
        }
        HashMap<String, HashMap<String, HashMap<String, Integer>>> cPmap = buildMap(locations);
        // Only an empty list gives an empty map, since every place adds a country key.
        if (cPmap.isEmpty()) {
            // 没有位置信息
            return "";
        }
        if (cPmap.size() > 1) {
            // HashMap key order is unspecified, so on equal counts the name that wins in
            // convertToString depends on iteration order.
            List<String> keyList = new ArrayList<>(cPmap.keySet());
            List<Integer> mapSizeList = new ArrayList<>(keyList.size());
            for (int i = 0; i < keyList.size(); i++) {
                HashMap<String, HashMap<String, Integer>> pCmap = cPmap.get(keyList.get(i));
                int dmapSize = pCmap.size();
                mapSizeList.add(dmapSize);
            }
            return convertToString(keyList, mapSizeList, separator);
        } else if (cPmap.size() == 1) { // 只有一个国家
            String country = new ArrayList<>(cPmap.keySet()).get(0);
            HashMap<String, HashMap<String, Integer>> pCmap = cPmap.get(country);
            if (!TextUtils.equals(country, COUNTRY_FINAL)) { // not 中国，国家名 + 省市名
                List<String> keyList = new ArrayList<>(pCmap.keySet());
                List<Integer> mapSizeList = new ArrayList<>(keyList.size());
                for (int i = 0; i < keyList.size(); i++) {
                    HashMap<String, Integer> dmap = pCmap.get(keyList.get(i));
                    int dmapSize = dmap.size();
                    mapSizeList.add(dmapSize);
                }
                // prefix is empty only when no province was recorded, which leaves just the
                // country name.
                String prefix = convertToString(keyList, mapSizeList, separator);
                if (!TextUtils.isEmpty(prefix)) {
                    return country + segment + prefix;
                }
                return country;
            } else {
                // 中国，省市名
                if (pCmap.size() > 1) {
                    List<String> keyList = new ArrayList<>(pCmap.keySet());
                    List<Integer> mapSizeList = new ArrayList<>(keyList.size());
                    for (int i = 0; i < keyList.size(); i++) {
                        HashMap<String, Integer> dmap = pCmap.get(keyList.get(i));
                        int dmapSize = dmap.size();
                        mapSizeList.add(dmapSize);
                    }
                    return convertToString(keyList, mapSizeList, separator);
                } else if (pCmap.size() == 1) {
                    // Example: province P with counts {A=3, B=1, C=2} gives P + segment + A及C等; a
                    // single district A gives P + segment + A.
                    String province = new ArrayList<>(pCmap.keySet()).get(0);
                    HashMap<String, Integer> dmap = pCmap.get(province);
                    List<String> keyList = new ArrayList<>(dmap.keySet());
                    List<Integer> mapSizeList = new ArrayList<>(keyList.size());
                    for (int i = 0; i < keyList.size(); i++) {
                        mapSizeList.add(dmap.get(keyList.get(i)));
                    }
                    String districtOrCity = convertToString(keyList, mapSizeList, separator);
                    if (!TextUtils.isEmpty(districtOrCity)) {
                        return province + segment + districtOrCity;
                    }
                    return province;
                }
            }
        }
        // Reached when 中国 is the only country but no place had a province.
        return "";
    }

    /**
     * Names items by list size: one gives the item, two give a和b, more give the two highest counts
     * as first及second等, and none gives empty text. countList is read only for three or more items,
     * and must then be index-aligned with itemList.
     */
    public static String convertToString(List<String> itemList, List<Integer> countList, String separator) {
        if (PatchProxy.isSupport(new Object[]{itemList, countList, separator}, null, changeQuickRedirect, true, 3802, new Class[]{List.class, List.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{itemList, countList, separator}, null, changeQuickRedirect, true, 3802, new Class[]{List.class, List.class, String.class}, String.class);
        }
        if (itemList.size() == 1) {
            return itemList.get(0);
        } else if (itemList.size() == 2) {
            return itemList.get(0) + "和" + itemList.get(1);
        } else if (itemList.size() > 2) {
            // first
            int firstCount = -1;
            String firstDistrict = "";
            // second
            int secondCount = -1;
            String secondDistrict = "";
            // max, second max
            for (int i = 0; i < itemList.size(); i++) {
                int count = countList.get(i);
                // Strict comparisons keep the earlier item on ties. Trace items [X,Y,Z] with
                // counts [1,5,3]: X takes first; Y (5) pushes X to second; Z (3) beats X's 1,
                // giving Y及Z等.
                if (count > firstCount) {
                    // previous max becomes second max
                    secondDistrict = firstDistrict;
                    secondCount = firstCount;
                    firstDistrict = itemList.get(i);
                    firstCount = count;
                } else if (count > secondCount) {
                    secondDistrict = itemList.get(i);
                    secondCount = count;
                }
            }
            return String.format("%s及%s等", firstDistrict, secondDistrict);
        }
        return "";
    }

    /**
     * Picks the key buildMap uses for a place. An empty district gives city. Otherwise district is
     * used, except that city is used when province differs from city and district ends in 区 but
     * not in 地区 or 自治区. Examples: province P, city C, district D区 gives C; district D地区 gives D地区;
     * province and city both M with district D区 gives D区.
     */
    public static String getDistrictOrCity(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, true, 3803, new Class[]{Location.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, true, 3803, new Class[]{Location.class}, String.class);
        }
        String dis = "";
        if (!TextUtils.isEmpty(location.district)) {
            dis = location.district;
        } else {
            return location.city;
        }

        if (!TextUtils.equals(location.province, location.city)) {
            //XXX 区
            if (dis.endsWith("区")) {
                //特例:地区、自治区
                if (!dis.endsWith("地区") && !dis.endsWith("自治区")) {
                    return location.city;
                } else {
                    return location.district;
                }
            } else {
                return location.district;
            }
        } else {
            return location.district;
        }
    }

    /**
     * Builds a space-separated address from the first place's fields, so the list needs at least
     * one element. Later places are compared field by field, country down to street, and the first
     * mismatch ends the scan. Empty matches only empty. Country is never printed, and city is
     * dropped when it equals a non-empty province. Example: P,C,D,S1 and P,C,D,S2 give P C D;
     * identical entries give P C D S1.
     */
    public static String mergeResultGionee(List<Location> locations, String separator, String segment) {
        if (PatchProxy.isSupport(new Object[]{locations, separator, segment}, null, changeQuickRedirect, true, 3804, new Class[]{List.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{locations, separator, segment}, null, changeQuickRedirect, true, 3804, new Class[]{List.class, String.class, String.class}, String.class);
        }
        String country = locations.get(0).country;
        String province = locations.get(0).province;
        String city = locations.get(0).city;
        String district = locations.get(0).district;
        String street = locations.get(0).street;
        boolean sameStreet = true;
        // A one-element list skips the loop and keeps sameStreet true.
        for (int i = 1; i < locations.size(); i++) {
            Location locationItem = locations.get(i);
            if (TextUtils.isEmpty(country) && !TextUtils.isEmpty(locationItem.country)) {
                sameStreet = false;
                break;
            } else if (!TextUtils.isEmpty(country) && !country.equals(locationItem.country)) {
                sameStreet = false;
                break;
            }
            if (TextUtils.isEmpty(province) && !TextUtils.isEmpty(locationItem.province)) {
                sameStreet = false;
                break;
            } else if (!TextUtils.isEmpty(province) && !province.equals(locationItem.province)) {
                sameStreet = false;
                break;
            }
            if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(locationItem.city)) {
                sameStreet = false;
                break;
            } else if (!TextUtils.isEmpty(city) && !city.equals(locationItem.city)) {
                sameStreet = false;
                break;
            }
            if (TextUtils.isEmpty(district) && !TextUtils.isEmpty(locationItem.district)) {
                sameStreet = false;
                break;
            } else if (!TextUtils.isEmpty(district) && !district.equals(locationItem.district)) {
                sameStreet = false;
                break;
            }
            if (TextUtils.isEmpty(street) && !TextUtils.isEmpty(locationItem.street)) {
                sameStreet = false;
                break;
            } else if (!TextUtils.isEmpty(street) && !street.equals(locationItem.street)) {
                sameStreet = false;
                break;
            }
        }
        String result = "";
        if (sameStreet) {
            // 街道也相同都显示
            if (!TextUtils.isEmpty(province) && province.equals(city)) {
                result = province + " " + district + " " + street;
            } else {
                result = province + " " + city + " " + district + " " + street;
            }
        } else {
            if (!TextUtils.isEmpty(province) && province.equals(city)) {
                result = province + " " + district;
            } else {
                result = province + " " + city + " " + district;
            }

        }
        return result;
    }

    /**
     * Delegates to toBriefLocation with the same arguments, so it can rewrite empty country fields
     * as buildMap does.
     */
    public static String mergeResult(List<Location> locations, String separator, String segment) {
        if (PatchProxy.isSupport(new Object[]{locations, separator, segment}, null, changeQuickRedirect, true, 3805, new Class[]{List.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{locations, separator, segment}, null, changeQuickRedirect, true, 3805, new Class[]{List.class, String.class, String.class}, String.class);
        }
        return toBriefLocation(locations, separator, segment);
    }


    /**
     * Appends city, district and street, each followed by separator, keeping empty fields and a
     * trailing separator: city C, empty district, street S with , gives C,,S,.
     */
    public String getPosExcludeNull(String separator) {
        if (PatchProxy.isSupport(new Object[]{separator}, this, changeQuickRedirect, false, 3806, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{separator}, this, changeQuickRedirect, false, 3806, new Class[]{String.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(city).append(separator).append(district).append(separator).append(street).append(separator);
        return sb.toString();
    }

    /**
     * Passes the five fields, largest to smallest, to StringUtils.join; how that helper treats
     * empty parts decides the output.
     */
    public String getString(String separator) {
        if (PatchProxy.isSupport(new Object[]{separator}, this, changeQuickRedirect, false, 3807, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{separator}, this, changeQuickRedirect, false, 3807, new Class[]{String.class}, String.class);
        }
        return StringUtils.join(separator, new String[]{country, province, city, district, street});
    }

    /**
     * With non-empty business, the names joined by comma-space become a sixth part after street;
     * otherwise the result equals getString(separator).
     */
    public String getDetailString(String separator) {
        if (PatchProxy.isSupport(new Object[]{separator}, this, changeQuickRedirect, false, 3808, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{separator}, this, changeQuickRedirect, false, 3808, new Class[]{String.class}, String.class);
        }
        if (business != null && business.length > 0) {
            String businessString = StringUtils.join(", ", business);
            return StringUtils.join(separator, new String[]{country, province, city, district, street, businessString});
        } else {
            return getString(separator);
        }
    }

    /**
     * Unlike getDetailString, business names replace street here rather than follow it.
     */
    public String getDetailStringWithoutCountry(String separator) {
        if (PatchProxy.isSupport(new Object[]{separator}, this, changeQuickRedirect, false, 3809, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{separator}, this, changeQuickRedirect, false, 3809, new Class[]{String.class}, String.class);
        }
        if (business != null && business.length > 0) {
            String businessString = StringUtils.join(", ", business);
            return StringUtils.join(separator, new String[]{province, city, district, businessString});
        } else {
            return StringUtils.join(separator, new String[]{province, city, district, street});
        }
    }

    /**
     * Prefers business names joined by separator. If that is empty, it takes the first non-empty
     * field from street up to country via StringUtils.firstNonEmpty. The null check below makes
     * the body return empty text instead of null.
     */
    public String getSimpleString(String separator) {
        if (PatchProxy.isSupport(new Object[]{separator}, this, changeQuickRedirect, false, 3810, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{separator}, this, changeQuickRedirect, false, 3810, new Class[]{String.class}, String.class);
        }
        String simpleString = null;
        if (business != null && business.length > 0) {
            simpleString = StringUtils.join(separator, business);
        }
        if (TextUtils.isEmpty(simpleString)) {
            simpleString = StringUtils.firstNonEmpty(new String[]{street, district, city, province, country});
        }
        if (simpleString == null) {
            simpleString = "";
        }
        return simpleString;
    }

    // group locations by country
    private static void sortLocations(List<Location> locations) {
        if (PatchProxy.isSupport(new Object[]{locations}, null, changeQuickRedirect, true, 3811, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{locations}, null, changeQuickRedirect, true, 3811, new Class[]{List.class}, void.class);
            return;
        }
        // Groups by country, keeping input order within each group; group order follows HashMap
        // iteration and is unspecified. A null country is a valid key.
        HashMap<String, List<Location>> clsOfLocations = new HashMap<>();
        for (Location loc : locations) {
            if (clsOfLocations.containsKey(loc.country)) {
                clsOfLocations.get(loc.country).add(loc);
            } else {
                List<Location> cls = new ArrayList<>();
                cls.add(loc);
                clsOfLocations.put(loc.country, cls);
            }
        }
        // The list is cleared and refilled in place, so it must be mutable, and holders of it see
        // the new order.
        locations.clear();
        for (List<Location> cl : clsOfLocations.values()) {
            locations.addAll(cl);
        }
    }

    /**
     * Puts separator between business names, with none at the end; a null array gives empty text.
     * Example: [A,B] with / gives A/B.
     */
    public String getBusinessString(String separator) {
        if (PatchProxy.isSupport(new Object[]{separator}, this, changeQuickRedirect, false, 3812, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{separator}, this, changeQuickRedirect, false, 3812, new Class[]{String.class}, String.class);
        }
        String s = "";
        if (business != null) {
            for (int i = 0; i < business.length; i++) {
                s += business[i];
                if (i < business.length - 1) {
                    s += separator;
                }
            }
        }
        return s;
    }

    /**
     * Falls back from city to province to country and returns null when all are empty; unlike
     * getMinPosition it never looks at street or district.
     */
    public String getCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3813, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3813, new Class[0], String.class);
        }
        if (!TextUtils.isEmpty(city)) {
            return city;
        }

        if (!TextUtils.isEmpty(province)) {
            return province;
        }

        if (!TextUtils.isEmpty(country)) {
            return country;
        }

        return null;
    }

    /**
     * Returns the smallest non-empty unit, street first and country last, or null when every field
     * is empty.
     */
    public String getMinPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3814, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3814, new Class[0], String.class);
        }
        if (!TextUtils.isEmpty(street)) {
            return street;
        } else if (!TextUtils.isEmpty(district)) {
            return district;
        } else if (!TextUtils.isEmpty(city)) {
            return city;
        } else if (!TextUtils.isEmpty(province)) {
            return province;
        } else if (!TextUtils.isEmpty(country)) {
            return country;
        } else {
            return null;
        }
    }

}
