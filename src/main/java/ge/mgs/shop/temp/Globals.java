/*
 * Keeps app-wide state for a signed-in member and a campaign being composed, in static fields of
 * an Android Application subclass. The framework creates this object and calls onCreate, which
 * stores it for getInstance. The getters and setters are instance methods, but they read and write
 * the shared static fields, so every caller sees the same values.
 */
package ge.mgs.shop.temp;

import android.app.Application;

public class Globals extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before that.
     */
    private static Globals instance;

    /**
     * Package-private, so same-package code can read or write it without the setter. It stays null
     * until set, as does LoginPassword.
     */
    static String loginMemberID;
    private static int RecentCompaignID;
    private static String LoginPassword;
    private static int EmailClick;
    /**
     * String fields start as empty strings, so their getters never return null before a setter
     * runs. Int fields start at 0.
     */
    private static String CompaignName="";
    private static int listget;
    private static String CompaignSubject="";
    private static String HTMLContent="";
    private static int ListIds;
    private static String ReplyEmailAdd="";
    private static String FromName="";
    private static String FromEmailadd="";
    private static int TempId;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }

    public static Globals getInstance() {
        return instance;
    }
    public void setRecentCompaignID(int Compaignid)
    {
        RecentCompaignID = Compaignid;
    }



    public int getRecentCompaignID()
    {
        return RecentCompaignID;
    }

    public void setLoginMemberID(String memberid)
    {
        loginMemberID = memberid;
    }

    public String getLoginMemberID()
    {
        return loginMemberID;
    }

    public void setLoginMemberPassword(String pass){LoginPassword =pass;}

    public String getLoginMemberPassword(){return LoginPassword;}

    public void setEmailclick(int noofmails){EmailClick = noofmails;}

    public int getEmailClick(){return EmailClick;}

    public void setCompaignName(String Name){CompaignName = Name;}

    public String getCompaignName(){return CompaignName;}

    /**
     * Pairs with getlistvalue, which returns the value stored here.
     */
    public void setlistgetvalue(int listgetvalue){listget = listgetvalue;}

    public int getlistvalue(){return listget;}

    public void setCompaignSubject(String Subject){CompaignSubject = Subject;}

    public String getCompaignSubject(){return CompaignSubject;}

    public void setHTMLContent(String HTML){HTMLContent = HTML;}

    public String getHTMLContent(){return HTMLContent;}

    public void setListIds(int listids){ListIds = listids;}

    public int getListIds(){return ListIds;}

    public void setReplyEmailAdd(String replyemailadd){ReplyEmailAdd = replyemailadd;}

    public String getReplyEmailAdd(){return ReplyEmailAdd;}

    public void setFromName(String fromName){FromName = fromName;}

    public String getFromName(){return FromName;}

    public void setFromEmailadd(String fromemailadd){FromEmailadd = fromemailadd;}

    public String getFromEmailadd(){return FromEmailadd;}





}
