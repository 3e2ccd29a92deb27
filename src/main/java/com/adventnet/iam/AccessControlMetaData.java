package com.adventnet.iam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds annotations only: the access check that the accounts server applies to an API method (or
 * to every method of an API). args gives the position of the argument the check reads. They are
 * retained at run time, so they can be read by reflection.
 */
public interface AccessControlMetaData {

    @Retention(RetentionPolicy.RUNTIME)
    public @interface orgadmin {
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface orgmembercustom {
        int args() default 0;
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface orgusercustom {
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface skipaccesscheck {
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface usercustom {
        int args() default 0;
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface userdefault {
    }
}
