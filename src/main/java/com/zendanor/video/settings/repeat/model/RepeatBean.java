/*
 * Holds a weekday repeat schedule and turns it into localized labels. It classifies a weekday list
 * as once, everyday, workday, weekend or custom by folding the days into a seven-bit mask. It then
 * chooses either a preset string resource or a comma-joined list of day names. Static factories
 * build the preset lists, and equals compares lists element by element.
 */
package com.zendanor.video.settings.repeat.model;

import android.content.Context;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.device.constant.Weekday;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepeatBean implements Serializable{
    /**
     * A null or empty list means the schedule runs once.
     */
    List<Weekday> week;

    public RepeatBean(List<Weekday> week) {
        this.week = week;
    }

    public RepeatBean(){

    }


    public String getRepeatString() {
        // Resolves strings through the application instance used as the Context.
        return getRepeatString(VelravikApplication.get(), week);
    }

    public static boolean isOnce(List<Weekday> List) {
        return List==null||List.isEmpty();
    }

    public static boolean isEveryday(List<Weekday> list) {
        // Monday is bit 0 and Sunday is bit 6, so 0b1111111 (127) means all seven days. Duplicate
        // days do not change the mask.
        return bitsCalc(list) == 0b1111111;
    }

    public static boolean isWorkday(List<Weekday> list) {
        // Monday through Friday exactly, 0b11111 (31); adding Saturday gives 63, which is not a
        // workday.
        return bitsCalc(list) == 0b11111;
    }

    public static boolean isWeekend(List<Weekday> list) {
        // Saturday 0b100000 OR Sunday 0b1000000 gives 0b1100000 (96).
        return bitsCalc(list) == 0b1100000;
    }

    public static boolean isCustom(List<Weekday> list) {
        // Custom means non-empty and not one of the three presets, so a single day counts as
        // custom.
        return !isOnce(list) && !isEveryday(list) && !isWeekend(list) && !isWorkday(list);
    }

    public static String getRepeatString(Context context,List<Weekday> list) {
        if(isOnce(list)){
            return context.getResources().getString(R.string.once);
        }
        // The single-day check runs before the presets, so [Monday] shows the day name rather than
        // a preset label.
        if(list.size()==1){
            return getWeekName(context,list.get(0));
        }
        else if (isEveryday(list)) {
            return context.getResources().getString(R.string.everyday);
        } else if (isWorkday(list)) {
            return context.getResources().getString(R.string.workday);
        } else if (isWeekend(list)) {
            return context.getResources().getString(R.string.weekend);
        } else {
            return traverseWeekdays(context,list);
        }
    }

    /**
     * Unlike getRepeatString, this method has no workday or weekend labels and expects a non-null
     * list. An empty list falls through to traverseWeekdays, which returns the once string.
     */
    public static String getWeekString(Context context, List<Weekday> week){
        if(week.size()==1){
            return getWeekName(context,week.get(0));
        }
        else if (isEveryday(week)) {
            return context.getResources().getString(R.string.everyday);
        }  else {
            return traverseWeekdays(context,week);
        }
    }


    private static String traverseWeekdays(Context context,List<Weekday> list){
        if(list==null||list.isEmpty())
            return context.getResources().getString(R.string.once);
        StringBuilder stringBuilder=new StringBuilder();
        // The output order follows Weekday.getWeekday(1..7), not the list order, and each day
        // appears at most once even if it is duplicated in the list.
        for(int i=1;i<=7;i++){
            Weekday weekday=Weekday.getWeekday(i);
            if(list.contains(weekday)){
                stringBuilder.append(getWeekName(context,weekday));
                stringBuilder.append(",");
            }
        }
        // Drops the trailing comma: two matched days give "a,b," and then "a,b".
        stringBuilder.deleteCharAt(stringBuilder.length()-1);
        return stringBuilder.toString();
    }



    public static String getWeekName(Context context, Weekday day) {

        // Zero marks that no case matched, in which case the method returns an empty string
        // instead of looking up a resource.
        int resId = 0;
        switch (day) {
            case Monday:
                resId = R.string.calendar_monday;
                break;
            case Tuesday:
                resId = R.string.calendar_tuesday;
                break;
            case Wednesday:
                resId = R.string.calendar_wednesday;
                break;
            case Thursday:
                resId = R.string.calendar_thursday;
                break;
            case Friday:
                resId = R.string.calendar_friday;
                break;
            case Saturday:
                resId = R.string.calendar_saturday;
                break;
            case Sunday:
                resId = R.string.calendar_sunday;
                break;

        }
        if (resId == 0) {
            return "";
        } else {
            return context.getResources().getString(resId);
        }
    }


    /**
     * Each day sets its own bit. For example, [Saturday, Sunday] gives 32|64 = 96 and [Monday,
     * Wednesday] gives 1|4 = 5.
     */
    private static int bitsCalc(List<Weekday> list) {
        int result = 0;
        if(list==null||list.isEmpty())
            return 0;

        for(Weekday weekday:list){
            if (weekday== Weekday.Monday) result=result|0b1;
            else if (weekday== Weekday.Tuesday) result=result|0b10;
            else if (weekday== Weekday.Wednesday) result=result|0b100;
            else if (weekday== Weekday.Thursday) result=result|0b1000;
            else if (weekday== Weekday.Friday) result=result|0b10000;
            else if (weekday== Weekday.Saturday) result=result|0b100000;
            else if (weekday== Weekday.Sunday) result=result|0b1000000;
        }
        return result;
    }

    public List<Weekday> getWeek() {
        return week;
    }

    public void setWeek(List<Weekday> week) {
        this.week = week;
    }


    /**
     * Each factory builds a new mutable list, so callers can change the result without affecting
     * later calls.
     */
    public static RepeatBean everyday(){
        List<Weekday> list=new ArrayList<>();
        list.add(Weekday.Monday);
        list.add(Weekday.Tuesday);
        list.add(Weekday.Wednesday);
        list.add(Weekday.Thursday);
        list.add(Weekday.Friday);
        list.add(Weekday.Saturday);
        list.add(Weekday.Sunday);
        return new RepeatBean(list);
    }

    public static RepeatBean workday(){
        List<Weekday> list=new ArrayList<>();
        list.add(Weekday.Monday);
        list.add(Weekday.Tuesday);
        list.add(Weekday.Wednesday);
        list.add(Weekday.Thursday);
        list.add(Weekday.Friday);
        return new RepeatBean(list);
    }
    public static RepeatBean weekend(){
        List<Weekday> list=new ArrayList<>();
        list.add(Weekday.Saturday);
        list.add(Weekday.Sunday);
        return new RepeatBean(list);
    }


    /**
     * The list starts empty, just like in once(), so isOnce is true until days are added.
     */
    public static RepeatBean custom(){
        ArrayList<Weekday> list=new ArrayList<>();
        return new RepeatBean(list);
    }

    public static RepeatBean once(){
        ArrayList<Weekday> list=new ArrayList<>();
        return new RepeatBean(list);
    }



    @Override
    public boolean equals(Object obj) {
        if(this==obj)
            return true;
        if(obj==null||getClass()!=obj.getClass())
            return false;
        RepeatBean e= (RepeatBean) obj;
        // A null week counts as equal to an empty one, because isOnce treats both as once.
        if(this.getWeek()==null||e.getWeek()==null)
            return isOnce(this.getWeek())&&isOnce(e.getWeek());
        if(this.getWeek().size()!=e.getWeek().size())
            return false;
        // The comparison depends on order: [Monday, Tuesday] does not equal [Tuesday, Monday],
        // although both have the same mask.
        for(int i=0;i<this.getWeek().size();i++){
            if(this.getWeek().get(i)!=e.getWeek().get(i))
                return false;
        }
        return true;
    }



}
