/*
 * Keeps a set of settings as JavaFX observable properties, so that other code can bind to them or
 * listen for changes instead of copying values in and out. Each accessor hands back the single
 * property object created for its field, and callers read or write through get, set or bindings on
 * that object. Text values are held as strings, on/off values as booleans and two dates as
 * LocalDate objects. The class itself holds no logic, no checks and no links between values.
 */
package com.jalrorio.s8.otokiti.robocopygui.business.entity;

import java.time.LocalDate;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * There is no explicit constructor, so the default one runs every field initializer below. An
 * instance is ready to use as soon as it is created, with all boolean values false and all string
 * and date values null.
 */
public class RoboCopyGUIProperty {
    /**
     * Returns the live property rather than its current value, so a caller that calls set or binds
     * it changes what every other holder of this object sees. Because the field is final, each
     * call yields the same instance, and a binding made once stays attached for the object's
     * lifetime.
     */
    public  StringProperty             sourceProperty(){ return source;}
    public  StringProperty    destinationProperty(){ return destination;}
    public  StringProperty          fileProperty(){ return file;}
    /**
     * Boolean accessors work the same way. A reader calling get on a fresh object gets false,
     * never null, because BooleanProperty holds a primitive.
     */
    public  BooleanProperty             sProperty(){ return s;}
    public  BooleanProperty             eProperty(){ return e;}
    /**
     * lev holds text, not a number. This class accepts any string, including null or something
     * like abc, so any parsing and range checks belong to the code that reads it.
     */
    public  StringProperty            levProperty(){ return lev;}
    public  BooleanProperty             zProperty(){ return z;}
    public  BooleanProperty             bProperty(){ return b;}
    public  BooleanProperty            zbProperty(){ return zb;}
    public  BooleanProperty          efsrawProperty(){ return efsraw;}
    /**
     * The properties from copyD to copyU are independent values. This class registers no
     * listeners, so setting one of them, or copyAll, never changes another here.
     */
    public  BooleanProperty         copyDProperty(){ return copyD;}
    public  BooleanProperty         copyAProperty(){ return copyA;}
    public  BooleanProperty         copyTProperty(){ return copyT;}
    public  BooleanProperty         copySProperty(){ return copyS;}
    public  BooleanProperty         copyOProperty(){ return copyO;}
    public  BooleanProperty         copyUProperty(){ return copyU;}
    public  BooleanProperty        nodcopyProperty(){ return nodcopy;}
    public  BooleanProperty        dcopyDProperty(){ return dcopyD;}
    public  BooleanProperty        dcopyAProperty(){ return dcopyA;}
    public  BooleanProperty        dcopyTProperty(){ return dcopyT;}
    public  BooleanProperty             secProperty(){ return sec;}
    /**
     * Nothing in this class stops combinations such as copyAll and noCopy, or mir and purge, from
     * being true together. Any rule between them has to be kept by whoever sets or reads them.
     */
    public  BooleanProperty         copyAllProperty(){ return copyAll;}
    public  BooleanProperty          noCopyProperty(){ return noCopy;}
    public  BooleanProperty         secFixProperty(){ return secFix;}
    public  BooleanProperty         timFixProperty(){ return timFix;}
    public  BooleanProperty           purgeProperty(){ return purge;}
    public  BooleanProperty             mirProperty(){ return mir;}
    public  BooleanProperty             movProperty(){ return mov;}
    public  BooleanProperty            moveProperty(){ return move;}
    public  BooleanProperty          createProperty(){ return create;}
    public  BooleanProperty             fatProperty(){ return fat;}
    public  BooleanProperty            f256Property(){ return f256;}
    /**
     * ipg and mt follow the same rule as lev: raw text that starts null and is never checked here.
     */
    public  StringProperty             ipgProperty(){ return ipg;}
    public  BooleanProperty              slProperty(){ return sl;}
    public  StringProperty              mtProperty(){ return mt;}
    public  BooleanProperty               aProperty(){ return a;}
    public  BooleanProperty               mProperty(){ return m;}
    public  BooleanProperty             iarProperty(){ return iar;}
    public  BooleanProperty             iaaProperty(){ return iaa;}
    public  BooleanProperty             iasProperty(){ return ias;}
    public  BooleanProperty             iahProperty(){ return iah;}
    public  BooleanProperty             iacProperty(){ return iac;}
    public  BooleanProperty             ianProperty(){ return ian;}
    public  BooleanProperty             iaeProperty(){ return iae;}
    public  BooleanProperty             iatProperty(){ return iat;}
    public  BooleanProperty             iaoProperty(){ return iao;}
    /**
     * The xa group has one boolean for each suffix in the ia group, but each is a separate value.
     * Keeping the two groups in step, if needed, is up to the caller.
     */
    public  BooleanProperty             xarProperty(){ return xar;}
    public  BooleanProperty             xaaProperty(){ return xaa;}
    public  BooleanProperty             xasProperty(){ return xas;}
    public  BooleanProperty             xahProperty(){ return xah;}
    public  BooleanProperty             xacProperty(){ return xac;}
    public  BooleanProperty             xanProperty(){ return xan;}
    public  BooleanProperty             xaeProperty(){ return xae;}
    public  BooleanProperty             xatProperty(){ return xat;}
    public  BooleanProperty             xaoProperty(){ return xao;}
    /**
     * xf and xd are single strings. Whatever one of them holds, this class does not split, trim or
     * check it, so both an empty string and null are possible values.
     */
    public  StringProperty                 xfProperty(){ return xf;}
    public  StringProperty                 xdProperty(){ return xd;}
    public  BooleanProperty                xcProperty(){ return xc;}
    public  BooleanProperty                xnProperty(){ return xn;}
    public  BooleanProperty                xoProperty(){ return xo;}
    public  BooleanProperty                xxProperty(){ return xx;}
    public  BooleanProperty                xlProperty(){ return xl;}

    public  BooleanProperty             isProperty(){ return is;}
    public  BooleanProperty             itProperty(){ return it;}
    /**
     * max, min, maxage and minage are text as well, so a value like 100 is stored as the string
     * 100. The reader must convert it and handle a failed conversion.
     */
    public  StringProperty             maxProperty(){ return max;}
    public  StringProperty             minProperty(){ return min;}
    public  StringProperty          maxageProperty(){ return maxage;}
    public  StringProperty          minageProperty(){ return minage;}
    /**
     * The two date properties start with null rather than a date, so a reader must test for null
     * before calling LocalDate methods. For example, a new object returns null from
     * maxladProperty().get().
     */
    public  ObjectProperty<LocalDate>  maxladProperty(){ return maxlad;}
    public  ObjectProperty<LocalDate>  minladProperty(){ return minlad;}

    public  BooleanProperty             xjProperty(){ return xj;}
    public  BooleanProperty            fftProperty(){ return fft;}
    public  BooleanProperty            dstProperty(){ return dst;}
    public  BooleanProperty            xjdProperty(){ return xjd;}
    public  BooleanProperty            xjfProperty(){ return xjf;}
    /**
     * r and w are strings too, so numeric text reaches readers unparsed.
     */
    public  StringProperty               rProperty(){ return r;}
    public  StringProperty               wProperty(){ return w;}

    public  BooleanProperty              lProperty(){ return l;}
    public  BooleanProperty              xProperty(){ return x;}
    public  BooleanProperty              vProperty(){ return v;}
    public  BooleanProperty             tsProperty(){ return ts;}
    public  BooleanProperty             fpProperty(){ return fp;}
    public  BooleanProperty          bytesProperty(){ return bytes;}
    public  BooleanProperty             nsProperty(){ return ns;}
    public  BooleanProperty             ncProperty(){ return nc;}
    public  BooleanProperty            nflProperty(){ return nfl;}
    public  BooleanProperty            ndlProperty(){ return ndl;}
    public  BooleanProperty             npProperty(){ return np;}
    public  BooleanProperty            etaProperty(){ return eta;}
    /**
     * log and unilog hold text that starts null, and nothing here checks it.
     */
    public  StringProperty             logProperty(){ return log;}
    public  StringProperty         unilogProperty(){ return unilog;}
    public  BooleanProperty            teeProperty(){ return tee;}
    public  BooleanProperty            njhProperty(){ return njh;}
    /**
     * Like the rest, this accessor exposes its field directly. Adding a new value means adding
     * both a field below and a matching accessor here, since the class has no map or loop over its
     * properties.
     */
    public  BooleanProperty            njsProperty(){ return njs;}

    /* 共通項目 */
    private final StringProperty             source      = new SimpleStringProperty();
    /**
     * Field initializers run during construction, before any accessor can be called. So although
     * the fields are declared after the accessors, no accessor ever returns null.
     */
    private final StringProperty             destination = new SimpleStringProperty();
    private final StringProperty             file        = new SimpleStringProperty();
    /**
     * A no-argument SimpleBooleanProperty starts false and belongs to no bean. Every boolean field
     * here is created the same way.
     */
    private final BooleanProperty                s       = new SimpleBooleanProperty();
    private final BooleanProperty                e       = new SimpleBooleanProperty();
    /**
     * A no-argument SimpleStringProperty starts null, not empty. Code that concatenates or
     * compares these strings must allow for that.
     */
    private final StringProperty               lev       = new SimpleStringProperty();
    private final BooleanProperty                z       = new SimpleBooleanProperty();
    private final BooleanProperty                b       = new SimpleBooleanProperty();
    private final BooleanProperty               zb       = new SimpleBooleanProperty();
    private final BooleanProperty             efsraw     = new SimpleBooleanProperty();
    private final BooleanProperty            copyD       = new SimpleBooleanProperty();
    private final BooleanProperty            copyA       = new SimpleBooleanProperty();
    private final BooleanProperty            copyT       = new SimpleBooleanProperty();
    private final BooleanProperty            copyS       = new SimpleBooleanProperty();
    private final BooleanProperty            copyO       = new SimpleBooleanProperty();
    private final BooleanProperty            copyU       = new SimpleBooleanProperty();
    private final BooleanProperty           nodcopy      = new SimpleBooleanProperty();
    private final BooleanProperty           dcopyD       = new SimpleBooleanProperty();
    private final BooleanProperty           dcopyA       = new SimpleBooleanProperty();
    private final BooleanProperty           dcopyT       = new SimpleBooleanProperty();
    private final BooleanProperty               sec       = new SimpleBooleanProperty();
    private final BooleanProperty           copyAll       = new SimpleBooleanProperty();
    private final BooleanProperty             noCopy      = new SimpleBooleanProperty();
    private final BooleanProperty            secFix       = new SimpleBooleanProperty();
    private final BooleanProperty            timFix       = new SimpleBooleanProperty();
    private final BooleanProperty              purge      = new SimpleBooleanProperty();
    private final BooleanProperty                mir      = new SimpleBooleanProperty();
    private final BooleanProperty                mov      = new SimpleBooleanProperty();
    private final BooleanProperty               move      = new SimpleBooleanProperty();
    private final BooleanProperty             create      = new SimpleBooleanProperty();
    private final BooleanProperty                fat      = new SimpleBooleanProperty();
    private final BooleanProperty               f256      = new SimpleBooleanProperty();
    private final StringProperty                ipg       = new SimpleStringProperty();
    private final BooleanProperty                sl       = new SimpleBooleanProperty();
    private final StringProperty                 mt       = new SimpleStringProperty();
    private final BooleanProperty                 a       = new SimpleBooleanProperty();
    private final BooleanProperty                 m       = new SimpleBooleanProperty();
    private final BooleanProperty               iar       = new SimpleBooleanProperty();
    private final BooleanProperty               iaa       = new SimpleBooleanProperty();
    private final BooleanProperty               ias       = new SimpleBooleanProperty();
    private final BooleanProperty               iah       = new SimpleBooleanProperty();
    private final BooleanProperty               iac       = new SimpleBooleanProperty();
    private final BooleanProperty               ian       = new SimpleBooleanProperty();
    private final BooleanProperty               iae       = new SimpleBooleanProperty();
    private final BooleanProperty               iat       = new SimpleBooleanProperty();
    private final BooleanProperty               iao       = new SimpleBooleanProperty();
    private final BooleanProperty               xar       = new SimpleBooleanProperty();
    private final BooleanProperty               xaa       = new SimpleBooleanProperty();
    private final BooleanProperty               xas       = new SimpleBooleanProperty();
    private final BooleanProperty               xah       = new SimpleBooleanProperty();
    private final BooleanProperty               xac       = new SimpleBooleanProperty();
    private final BooleanProperty               xan       = new SimpleBooleanProperty();
    private final BooleanProperty               xae       = new SimpleBooleanProperty();
    private final BooleanProperty               xat       = new SimpleBooleanProperty();
    private final BooleanProperty               xao       = new SimpleBooleanProperty();
    private final StringProperty                 xf       = new SimpleStringProperty();
    private final StringProperty                 xd       = new SimpleStringProperty();
    private final BooleanProperty               xc        = new SimpleBooleanProperty();
    private final BooleanProperty               xn        = new SimpleBooleanProperty();
    private final BooleanProperty               xo        = new SimpleBooleanProperty();
    private final BooleanProperty               xx        = new SimpleBooleanProperty();
    private final BooleanProperty               xl        = new SimpleBooleanProperty();

    private final BooleanProperty               is        = new SimpleBooleanProperty();
    private final BooleanProperty               it        = new SimpleBooleanProperty();
    private final StringProperty               max        = new SimpleStringProperty();
    private final StringProperty               min        = new SimpleStringProperty();
    private final StringProperty            maxage        = new SimpleStringProperty();
    private final StringProperty            minage        = new SimpleStringProperty();
    /**
     * Both date properties start null and accept any LocalDate. Nothing here requires maxlad to
     * fall after minlad.
     */
    private final ObjectProperty<LocalDate> maxlad        = new SimpleObjectProperty();
    private final ObjectProperty<LocalDate> minlad        = new SimpleObjectProperty();

    private final BooleanProperty               xj        = new SimpleBooleanProperty();
    private final BooleanProperty              fft        = new SimpleBooleanProperty();
    private final BooleanProperty              dst        = new SimpleBooleanProperty();
    private final BooleanProperty              xjd        = new SimpleBooleanProperty();
    private final BooleanProperty              xjf        = new SimpleBooleanProperty();
    private final StringProperty                 r        = new SimpleStringProperty();
    private final StringProperty                 w        = new SimpleStringProperty();

    private final BooleanProperty                 l        = new SimpleBooleanProperty();
    private final BooleanProperty                 x        = new SimpleBooleanProperty();
    private final BooleanProperty                 v        = new SimpleBooleanProperty();
    private final BooleanProperty                ts        = new SimpleBooleanProperty();
    private final BooleanProperty                fp        = new SimpleBooleanProperty();
    private final BooleanProperty             bytes        = new SimpleBooleanProperty();
    private final BooleanProperty                ns        = new SimpleBooleanProperty();
    private final BooleanProperty                nc        = new SimpleBooleanProperty();
    private final BooleanProperty               nfl        = new SimpleBooleanProperty();
    private final BooleanProperty               ndl        = new SimpleBooleanProperty();
    private final BooleanProperty                np        = new SimpleBooleanProperty();
    private final BooleanProperty               eta        = new SimpleBooleanProperty();
    private final StringProperty                log        = new SimpleStringProperty();
    /**
     * unilog is a separate property from log, so setting one never fills in the other.
     */
    private final StringProperty            unilog        = new SimpleStringProperty() ;
    private final BooleanProperty               tee        = new SimpleBooleanProperty();
    private final BooleanProperty               njh        = new SimpleBooleanProperty();
    /**
     * Being final, each field keeps its first property object. To reset a value, call set on it
     * rather than replacing the object, which keeps any existing bindings working.
     */
    private final BooleanProperty               njs        = new SimpleBooleanProperty();
}
