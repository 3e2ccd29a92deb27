package com.zoho.accounts.messaging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method taking one IAMNotification as a handler that a notification may name.
 * RedisMessageHandler.handleMessage runs no method without it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RedisMessageHandle {
}
