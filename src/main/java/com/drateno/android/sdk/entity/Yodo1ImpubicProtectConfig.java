/*
 * Turns a protection config for one user into three rule templates: daily play time, allowed play
 * hours and payment limits. create stores the age and holiday flag, reads three nested JSON values
 * and hands each one to its parser. Each parser opens its template when state is 1 and copies the
 * first rule whose age range contains the user's age. existLimit becomes true when at least one
 * parser matched a rule. The template objects are created once and changed in place, so objects
 * returned by the getters reflect each later create call.
 */
package com.drateno.android.sdk.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1ImpubicProtectConfig {
    /**
     * Stays -1 until create receives an age; each rule compares it inclusively against the rule's
     * age range.
     */
    private int age = -1;
    private boolean isHoliday = false;
    private boolean existLimit = false;

    /**
     * Final inner-class instances handed out by the getters; create overwrites their fields
     * instead of replacing the objects.
     */
    private final YipPlaytime yPlayed = new YipPlaytime();
    private final YipPlayhours yHours = new YipPlayhours();
    private final YipPayment yPayment = new YipPayment();

    public boolean isExistLimit(){
        return existLimit;
    }


    public YipPlaytime getPlaytimeTemplate(){
        return yPlayed;
    }

    public YipPlayhours getPlayhoursTemplate(){
        return yHours;
    }

    public YipPayment getPaymentTemplate(){
        return yPayment;
    }

    /**
     * Returns this for chaining. Parsing is skipped only when the config is empty and the age is
     * negative. An empty config with a non-negative age still reaches the JSON parse, which
     * throws, is caught and leaves existLimit unchanged.
     */
    public Yodo1ImpubicProtectConfig create(int age, boolean isHoliday, String config){
        if(TextUtils.isEmpty(config) && age < 0){
            existLimit = false;
            return this;
        }
        this.age = age;
        this.isHoliday = isHoliday;

        try{
            // optString returns an empty string for a missing key, and each parser treats an empty
            // string as a closed template.
            JSONObject jsonObject = new JSONObject(config);
            String playtimeTemplate = jsonObject.optString("check_played");
            String playhoursTemplate = jsonObject.optString("check_hours");
            String paymentTemplate = jsonObject.optString("check_payment");
            boolean playtimeExistLimit = createPlaytimeTemplate(playtimeTemplate);

            boolean playhoursExistLimit = createPlayhoursTemplate(playhoursTemplate);

            boolean paymentExistLimit = createPaymentTemplate(paymentTemplate);

            // All three parsers run before the OR is taken, so every template is refreshed even
            // when an earlier one already found a limit.
            existLimit = playtimeExistLimit || playhoursExistLimit || paymentExistLimit;
        }catch (Exception e){
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Returns whether a rule matched. Example: age 10 on a holiday with rules
     * [{age_min:0,age_max:8},{age_min:8,age_max:17,day_work:90,day_offwork:180}] skips the first
     * rule, matches the second and sets playtime to 180; on a workday it would be 90.
     */
    private boolean createPlaytimeTemplate(String template){
        boolean exist = false;
        if(TextUtils.isEmpty(template)){
            yPlayed.open = false;
            return exist;
        }

        try {
            JSONObject playtimeJ = new JSONObject(template);
            int state = playtimeJ.optInt("state");

            // Only state 1 opens the template; a missing state reads as 0 and closes it.
            if(state == 1){
                //启用
                yPlayed.open = true;

                // open is already true at this point, so if the rule array is missing or malformed
                // the parse below throws, the template stays open with no rule copied, and exist
                // stays false.
                String rule = playtimeJ.optString("rule");
                JSONArray ruleJA = new JSONArray(rule);
                if(ruleJA.length() > 0){
                    for (int i = 0; i < ruleJA.length(); i++) {
                        // Null or empty entries are skipped. Each remaining entry is converted to
                        // text and parsed again, so an entry can be either an object or a JSON
                        // string.
                        if(ruleJA.isNull(i) || TextUtils.isEmpty(ruleJA.get(i).toString())){
                            continue;
                        }

                        JSONObject ruleJ = new JSONObject(ruleJA.get(i).toString());

                        // Missing bounds read as 0, so a rule with neither bound matches only age
                        // 0.
                        int min_age = ruleJ.optInt("age_min");
                        int max_age = ruleJ.optInt("age_max");

                        // Bounds are inclusive. When no rule matches, open stays true and the
                        // template keeps its earlier field values.
                        if(age >= min_age && age <= max_age){
                            exist = true;
                            int error_code = ruleJ.optInt("error_code");
                            int day_offwork = ruleJ.optInt("day_offwork");
                            int day_work = ruleJ.optInt("day_work");

                            yPlayed.ageMin = min_age;
                            yPlayed.ageMax = max_age;
                            if(isHoliday){
                                //休息日
                                yPlayed.playtime = day_offwork;
                            }else{
                                //工作日
                                yPlayed.playtime = day_work;
                            }
                            // Stops at the first match, so overlapping ranges resolve in array
                            // order; at age 8, with ranges 0-8 and 8-17, the first range applies.
                            break;
                        }
                    }
                }

            }else{
                //不启用
                yPlayed.open = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return exist;
    }

    /**
     * Uses the same matching as the play-time parser; a matching rule copies its start and end
     * times exactly as given, without checking their format.
     */
    private boolean createPlayhoursTemplate(String template){
        boolean exist = false;
        if(TextUtils.isEmpty(template)){
            yHours.open = false;
            return exist;
        }

        try {
            JSONObject playhoursJ = new JSONObject(template);
            int state = playhoursJ.optInt("state");

            if(state == 1){
                //启用
                yHours.open = true;

                String rule = playhoursJ.optString("rule");
                JSONArray ruleJA = new JSONArray(rule);
                if(ruleJA.length() > 0){
                    for (int i = 0; i < ruleJA.length(); i++) {
                        if(ruleJA.isNull(i) || TextUtils.isEmpty(ruleJA.get(i).toString())){
                            continue;
                        }

                        JSONObject ruleJ = new JSONObject(ruleJA.get(i).toString());

                        int min_age = ruleJ.optInt("age_min");
                        int max_age = ruleJ.optInt("age_max");

                        if(age >= min_age && age <= max_age){
                            exist = true;
                            int error_code = ruleJ.optInt("error_code");
                            String time_start = ruleJ.optString("time_start");
                            String time_end = ruleJ.optString("time_end");

                            yHours.ageMin = min_age;
                            yHours.ageMax = max_age;
                            yHours.timeStart = time_start;
                            yHours.timeEnd = time_end;
                            break;
                        }
                    }
                }
            }else{
                //不启用
                yHours.open = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return exist;
    }

    /**
     * Uses the same matching again; a matching rule copies the payment limits and interval
     * settings.
     */
    private boolean createPaymentTemplate(String template){
        boolean exist = false;
        if(TextUtils.isEmpty(template)){
            yPayment.open = false;
            return exist;
        }

        try {
            JSONObject paymentJ = new JSONObject(template);
            int state = paymentJ.optInt("state");

            if(state == 1){
                //启用
                yPayment.open = true;

                String rule = paymentJ.optString("rule");
                JSONArray ruleJA = new JSONArray(rule);
                if(ruleJA.length() > 0){
                    for (int i = 0; i < ruleJA.length(); i++) {
                        if(ruleJA.isNull(i) || TextUtils.isEmpty(ruleJA.get(i).toString())){
                            continue;
                        }

                        JSONObject ruleJ = new JSONObject(ruleJA.get(i).toString());

                        int min_age = ruleJ.optInt("age_min");
                        int max_age = ruleJ.optInt("age_max");

                        if(age >= min_age && age <= max_age){
                            exist = true;
                            String time_start = ruleJ.optString("time_start");
                            String time_end = ruleJ.optString("time_end");

                            int payment_amount_per = ruleJ.optInt("payment_amount_per");
                            int payment_amount_total = ruleJ.optInt("payment_amount_total");
                            int payment_interval_total = ruleJ.optInt("payment_interval_total");
                            String payment_interval_unit_total = ruleJ.optString("payment_interval_unit_total");
                            String currency = ruleJ.optString("currency");


                            yPayment.ageMin = min_age;
                            yPayment.ageMax = max_age;
                            // Amounts are divided by 100.0, so 5000 becomes 50.0. Zero, negative
                            // or missing amounts are stored as 0 rather than the -1 default.
                            if(payment_amount_per > 0){
                                yPayment.amountMaxPer = payment_amount_per/100.0;
                            }else{
                                yPayment.amountMaxPer = 0;
                            }
                            if(payment_amount_total > 0){
                                yPayment.amountMaxTotal = payment_amount_total/100.0;
                            }else{
                                yPayment.amountMaxTotal = 0;
                            }
                            // The interval count, unit and currency are copied as given; a missing
                            // interval reads as 0 and a missing unit or currency as an empty
                            // string.
                            yPayment.totalInterval = payment_interval_total;
                            yPayment.totalIntervalUnit = payment_interval_unit_total;
                            yPayment.currency = currency;
                            break;
                        }
                    }
                }
            }else{
                //不启用
                yPayment.open = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return exist;
    }


    /**
     * Payment limits from the matched rule. The -1 and empty-string defaults stay in place until
     * some rule matches.
     */
    public class YipPayment{
        private boolean open = false;
        private int ageMin = -1;
        private int ageMax = -1;
        private double amountMaxPer = -1;
        private double amountMaxTotal = -1;

        private String currency = "";
        private int totalInterval = -1;
        private String totalIntervalUnit = "";


        public boolean isOpen() {
            return open;
        }

        public int getAgeMin() {
            return ageMin;
        }

        public int getAgeMax() {
            return ageMax;
        }

        public double getAmountMaxPer() {
            return amountMaxPer;
        }

        public double getAmountMaxTotal() {
            return amountMaxTotal;
        }

        public String getCurrency() {
            return currency;
        }

        public int getTotalInterval() {
            return totalInterval;
        }

        public String getTotalIntervalUnit() {
            return totalIntervalUnit;
        }

        /**
         * The age bounds are written under min_age and max_age. put with a double throws only for
         * NaN or infinite values, which neither the -1 default nor an int divided by 100.0 can
         * produce.
         */
        public JSONObject getJson(){
            JSONObject json = new JSONObject();
            try {
                json.put("open", open);
                json.put("min_age", ageMin);
                json.put("max_age", ageMax);
                json.put("amountMaxPer", amountMaxPer);
                json.put("amountMaxTotal", amountMaxTotal);
                json.put("currency", currency);
                json.put("totalInterval", totalInterval);
                json.put("totalIntervalUnit", totalIntervalUnit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * Allowed play-hours window from the matched rule; the start and end stay empty strings until
     * a rule matches.
     */
    public class YipPlayhours{
        private boolean open = false;
        private int ageMin = -1;
        private int ageMax = -1;

        private String timeStart = "";
        private String timeEnd = "";


        public boolean isOpen() {
            return open;
        }

        public int getAgeMin() {
            return ageMin;
        }

        public int getAgeMax() {
            return ageMax;
        }

        public String getTimeStart() {
            return timeStart;
        }

        public String getTimeEnd() {
            return timeEnd;
        }

        public JSONObject getJson(){
            JSONObject json = new JSONObject();
            try {
                json.put("open", open);
                json.put("min_age", ageMin);
                json.put("max_age", ageMax);
                // The times are written under start_time and end_time rather than the field names.
                json.put("start_time", timeStart);
                json.put("end_time", timeEnd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * Daily play-time allowance chosen from the holiday or workday value when create runs; it
     * stays -1 until a rule matches, and a later change of day type needs another create call.
     */
    public class YipPlaytime{
        private boolean open = false;
        private int ageMin = -1;
        private int ageMax = -1;
        private int playtime = -1;


        public boolean isOpen() {
            return open;
        }

        public int getAgeMin() {
            return ageMin;
        }

        public int getAgeMax() {
            return ageMax;
        }

        public int getPlaytime() {
            return playtime;
        }

        public JSONObject getJson(){
            JSONObject json = new JSONObject();
            try {
                json.put("open", open);
                json.put("min_age", ageMin);
                json.put("max_age", ageMax);
                json.put("playtime", playtime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }


}
