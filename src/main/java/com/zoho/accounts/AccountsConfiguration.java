/*
 * Holds the application's named settings as enum constants, each pairing a config key with a typed
 * default, and fills them from configuration records fetched through IAMProxy's service API. The
 * first read of a constant, or of the static lookups, runs one synchronized load that sets every
 * constant's value, replaces the name-to-record map and clears a per-key cache of typed
 * conversions. Loaded text is trimmed and converted to the runtime type of the constant's default,
 * so that type fixes what getValue returns. Static helpers read keys that have no constant,
 * converting on first use and caching the result until the next load.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.resource.ResourceException;
import com.zoho.resource.URI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * The constructor is chosen by argument types. A boolean third argument marks a constant whose
 * resolved value is copied into a JVM system property. A String third argument is the regex
 * separator used to build valueList. The one-argument form gives a null default, so loaded text is
 * returned unconverted as a String.
 */
public enum AccountsConfiguration {
	ABUSE_MAIL("abuse.emailid", "abuse@vendor.example"),
	ACCOUNTS_CLIENT_SERVER("client.server.url", ""),
	INTERNAL_SERVER_URL("iam.internal.server", ""),
	ACCOUNTS_SERVER("cs.server", "http://localhost:8080/accounts"),
	ACCOUNT_REINVITATION_LIMIT("appaccount.reinvite.limit", 3),
	/**
	 * Maximum number of times re-invite should be allowed despite {@link #ACCOUNT_REINVITATION_LIMIT} limit
	 */
	ACCOUNT_REINVITE_MAX_LIMIT("max.account.reinvite.limit", 7),
	ACCOUNTS_SAC_URL("iam.sac.url", ""),
	ACCOUNTS_SERVER_URL("iam.server.url", ""),
	ADMIN_EMAIL_ID("admin.emailid", "accounts@vendorcorp.example"),//NO I18N
	ALERT_PICKER("alert.picker","iam-alert@vendorcorp.example"),//NO I18N
	/**
	 * A Pattern default makes setValue compile the loaded text with Pattern.compile, so the value
	 * is always a Pattern. Text that does not compile throws PatternSyntaxException out of the
	 * whole load.
	 */
	ALLOWED_RESOURCE_PARAM("allowed.resource.param.pattern", Pattern.compile("account\\.account_name|user\\.gender|user\\.about_me")),//NO I18N
	/**
	 * The third argument is true, so on the app whose name matches AaaServer this value is written
	 * to the system property of the same key through String.valueOf. The default is the String
	 * "false", not a Boolean, so toBooleanValue cannot read it.
	 */
	ALLOW_CRITERIA_FOR_POST_OPERATION("allow.criteria.for.post.operation", "false", true),
	/**
	 * The separator makes setValue split the value into valueList. These seven comma-separated
	 * names become seven list items, matched exactly and case-sensitively by
	 * checkCommaSpearatedList.
	 */
	ALLOWED_THREADLOCALS_INSTANCES("allowed.threadlocal.instances", "user_with_zuid,user_with_email,user_with_ticket,appaccount,serviceorg,accountmember,serviceorgmember", ","),//NO I18N
	ALLOWED_REAUTH_USERAGENT_FIELDS("allowed.reauth.useragent.fields","devicename,osname,browsername",","),//NO I18N
	/**
	 * String.split drops trailing empty strings, so "country," yields the one-item valueList
	 * ["country"].
	 */
	ALLOWED_IP_LOCATION_FIELDS("allowed.ip.location.fields","country,",","),//NO I18N
	/**
	 * With no default, the value is null until a load supplies one. convertValue then returns the
	 * trimmed text unchanged, because null matches no instanceof branch.
	 */
	AOC_SERVER_URL("aoc.server.url"),
	API_DOMAIN("api.domain", ""), //NO I18N
	APPACCOUNT_COUNT_LIMIT("appaccount.count.limit", 501),
	/**
	 * The default is a one-element List, and the runtime type of that element decides how a loaded
	 * comma list is parsed. Integer elements are parsed with Integer.parseInt, Long elements with
	 * Long.parseLong, and anything else is kept as Strings.
	 */
	APP_PASSWORD_SUPPORTED_TYPES("app.pwd.supported.types", Arrays.asList(AccountsConstants.OrgType.TRANSMAIL.getType())),
	APP_PASSWORD_LIMIT_GROUP("app.pwd.group.limit", 5),
	ARM_DOMAIN_URL("arm.domain.url", "http://arm.localvendor.example"),
	API_TICKET_LEEWAY("api.ticket.leeway", 10),
	/**
	 * A Boolean default means a loaded value goes through Boolean.valueOf. Only the text "true",
	 * in any letter case, gives true; any other text, including "yes" or "1", gives false.
	 */
	ATTACH_QRCODE_MAIL("attach.qrcode.in.mail", false),
	AUDIT_OAUTH_EXCLUDE_VALIDATE_MYSQL("oauth.audit.exclude.validate", false), 
	AUDIT_ACCOUNT_EXCLUDE_VALIDATE_MYSQL("account.audit.exclude.validate", false), 
	AUDIT_API_EXCLUDE_VALIDATE_MYSQL("api.audit.exclude.validate", false),
	AUDIT_IS_IAM_KAFKA_ENABLED("audit.is.iam.kafka.enabled", false), 
	AUDIT_ENABLE_ARM_AGENT("auditproxy.enable.arm.agent", false),
	AUDIT_IS_LOGS_QUEUE_ENABLED("audit.is.logs.queue.enabled", false),
	/**
	 * The default is a Long (90L), so loaded text is parsed with Long.parseLong. Read this
	 * constant with toLongValue or daysToLongMillSeconds; the Integer casts throw
	 * ClassCastException on it.
	 */
	AUDIT_LOGIN_HISTORY_EARLIEST_TIME("audit.loginhistory.earliest.time", 90L),
	AUTOID_BATCHSIZE("autoid.batchsize", 300L),
	BACKUPCODE_REGENERATION_INTERVAL_DAYS("backupcode.regen.interval.days", 180),
	BCRYPT_LOG_ROUNDS("bcrypt.log.rounds", 10),
	BKP_CODE_LAST_USED_INTERVAL("bkp.code.last.used.interval", 60),
	BLOCKED_EMAIL_DOMAIN("block.emaildomain", "@vendor.example"),
	BLOCK_ADD_EMAIL_FOR_UNCONFIRMED_USER("block.add.email.for.unconfirmed.user", false),
	BLOCK_BULKOPERATION_RESOURCES("block.bulkoperation.resources", Pattern.compile("zuid")),//No I18N
	BLOCK_PLUS_CHARACTER_IN_EMAIL("block.iam.email.plus.character", false),
	/**
	 * No separator is given, so valueList stays null for this comma-joined default.
	 * checkCommaSpearatedList on this constant therefore always returns its ifEmpty argument.
	 */
	BUNDLE_SERVICES("bundle.services", "ZohoOne,ZohoDirectory,ZBSM,DesktopCentralCloud"),
	CACHE_TRACKING("cache.tracking", false),// No I18N
	CAMPAIGNS_CONTACTDONOTMAIL_API("campaigns.contactdonotmail.api", "https://campaigns.vendor.example/api/v1.1/json/contactdonotmail"),
	CAMPAGINS_CRM_MAX_RETRY("campaigns.crm.syn.max.retry", 3),
	CAMPAIGNS_SUBSCRIBE_API("campaigns.subscribe.api", "https://campaigns.vendor.example/api/v1.1/json/listsubscribe"),
	CAMPAIGNS_SUBSCRIBERSCHANGES_API("campaigns.subscriberschanges.api", "https://campaigns.vendor.example/api/v1.1/getsubscriberschanges"),
	CAMPAIGNS_SUBSCRIBERSTATUS_API("campaigns.subscriberstatus.api", "https://campaigns.vendor.example/api/v1.1/list/subscriberstatus"),
	CAPTCHA_CLEANER_DAYS ("captcha.clean.days", 1),
	CAPTCHA_LEVEL("default.captcha.level", 1),
	/**
	 * The default is a lone separator. If it passes IAMUtil.isValid, String.split(",") on ","
	 * yields no items, so valueList is empty and checks fall back to ifEmpty.
	 */
	CDN_DISABLED_ORGS("cdn.disabled.orgs", ",", ","),
	CENTRALORG_CONFLICT_FINDER_USERS_THRESHOLD("centralorg.find.conflict.users.threshold", 2000),
	CHANGEHISTORY_FILTER_RESTURL_RESOURCENAME("changehistory.filter.resourcename.value",
			"zuid,user,accountmember,serviceorgmember,userdomain,groupmember", ","),  //No I18N
	CHANGEHISTORY_FILTER_RESTURL_RESOURCENAME_OWNERZAID("changehistory.filter.resourcename.ownerzaid.value",
			"zaid,account", ","),  //No I18N
	SYSTEM_RESOURCE_AUDIT_ROOT_RESOURCENAME("system.resource.audit.root.resourcename.value",
			"uniqueidrange,dclocation,app,zaid,cachecluster,oauthmobileuserdevice,oauthmobileappservice,uniqueidrange,roleaccesscheck,oauthclientusageinfo", ","),  //No I18N
	CHECK_DOCS_POLICIES_USING_APP_ACCOUNT_MEMBER("check.policies.using.app.account.member", "ZohoPC"),
	CLIENT_DOMAIN_VALIDATION_ENABLED("clientuser.domain.validation", true),
	CLIENT_USER_OAUTH_BLOCK_PORTAL_ID("client.portal.block.id",""), //NO I18N
	CLX_API_URL("clx.api.url", "http://sms1.clxnetworks.net:3800"),
	CLX_LOOKUP_URL("clx.lookup.url", "http://93.158.78.4:3700/lookup"),
	CONFIRMATION_PERIOD("confirmation.period", 30), // noOfDays
	UNAPPROVED_USER_RETENTION_DAYS("unapproved.user.retention.days", 90), //No I18N
	COOKIE_DOMAIN("cookie.domain", "vendor.example"),
	COUNTRYTIMEZONE_INFO_IP_CONNECTIONTIMEOUT("user.country.connection.timeout", 3000),
	CRM_UPDATE_USERACCOUNTSTATUS_ENABLE("crm.update.accountstatus.enabled", false),
	DEACTIVATEUSER_NOTIFY_EMAIL("deactivateuser.notify.email", "iam-team@vendorcorp.example"),
	DEFAULT_LANGUAGE("default.language", "en"), //NO I18N
	DELETE_USERAUTHTOKEN_RESETPASSWORDBYADMIN("delete.authtoken.restpassword", true),
	DEVICE_VERIFY_URL("device.verify.url",""), //NO I18N
	DIGEST_CLEAN_AFTER_EXPIRY_DAYS("digest.clean.afterexpiry.days", 15),
	DIGEST_MAX_LENGTH("iam.digest.max.length", 25),//NO I18N
	DISABLED_ACCOUNTAUDIT_ZID("disabled.accountaudit.zid", ""),
	DISABLE_ACCHECK("disable.accheck", true),
	DISABLE_AUDIT("disable.audit", false),
	/**
	 * A Boolean default with the system-property flag: String.valueOf turns the value into the
	 * property text "true" or "false".
	 */
	DISABLE_ISCSIGNATURE("disable.isc.signature", true, true),
	/**
	 * Restrict to create more than one account in the same the given mail id
	 */
	DISABLE_MULTIACCOUNT("disable.multiaccount", true),
	/**
	 * Mail domains suggestions in signUp page
	 */
	DOMAINS_LIST("iam.domain.suggestion", "gmail.com,yahoo.com,google.com,hotmail.com,me.com,aol.com,yahoo.co.in,yahoo.co.uk,googlemail.com,live.com,msn.com ,hotmail.co.uk,facebook.com,gmx.com,163.com,126.com,sina.com,sina.com.cn,yahoo.com.cn,139.com,51.com,qq.com,chinaren.com,renren.com"),
	DOMAIN_SELECTOR_VALUE_FOR_ZOHO_ME("domain.selector.value", "1522905413783"),
	DOS_CONTROLLER_LOCKPERIOD("dos.controller.lockperiod", 10),
	DOS_CONTROLLER_MAXALLOWED_COUNT("dos.controller.maxallowed.count", 5),
	/**
	 * The default is the String "true", not a Boolean, so getValue returns a String here.
	 * toBooleanValue would throw ClassCastException; the same holds for the other routing flags
	 * below that are given quoted defaults.
	 */
	DYNAMIC_INTERNAL_SERVER_URL("dynamic.internal.server.url", "true"),
	EMPTY_NULL_VALUE_URI_BLOCKING("uri.blocking.empty.null", "true", true),
	ENABLE_AUTHTOKEN_IPCHECK("enable.authtoken.ipcheck", true),
	BLOCK_INVALID_UNIQUEID("block.invalid.uniqueid", false),
	ENABLE_ACCOUNT_CLOSE_AUDIT_API("enable.account.close.audit.api", true),
	ENABLE_AUTHDOMAIN_ROUTINGPOLICY_MIG("enable.authdomain.routing.policy.migration", "true"),
	ENABLE_BEANPROXY_THREADLOCAL("enable.beanproxy.threadlocal", true), // No I18N
	ENABLE_DFS_AUDIT("enable.dfs.audit", false),
	/**
	 * enable Iam2 redis debug based on logs
	 */
	ENABLE_IAM2_REDIS_DEBUG("enable.iam2.redis.debug", false), // No I18N
	DISABLE_REDIS_UNLINK_COMMAND("disable.redis.unlink.command", false), // No I18N
	ENABLE_ZID_VALIDATOR_LOG("enable.zid.validator.log", false), // No I18N
	ENABLE_INVITATION_SIGNUP_TFA_CHECK("enable.accept.invitation.tfa.check", false),
	ENABLE_ISCTICKET_DELETE_AUDIT("enable.iscticket.delete.audit", true),
	ENABLE_MFA_AUDIT_TO_MYSQL("enable.mfa.audit.mysql", false),
	ENABLE_PHOTO_UPLOAD_ISCTICKET_ACCESS("enable.photoupload.iscticket.access", true),
	ENABLE_PROXY("enable.proxy", false),
	ENABLE_REGISTRATION_AUDIT("enable.registration.audit.mysql", false),
	ENABLE_ROUTING_POLICY_FLOW("enable.routing.policy.flow", "true"),
	ENABLE_CONDITIONAL_ACCESS_IP_ITERATION("enable.conditional.access.ip.iteration", "false"),
	ENABLE_ROUTING_POLICY_MAILCLIENT_FLOW("enable.routing.policy.mailclient.flow", "true"),
	ENABLE_ROUTING_POLICY_TICKET_FLOW("enable.routing.policy.ticket.flow", "true"),
	ENABLE_ROUTING_POLICY_OAUTH_FLOW("enable.routing.policy.oauthtoken.flow", "true"),
	ENABLE_ROUTINGPOLICY_AUTHDOMAIN_MIG("enable.routing.policy.authdomain.migration", true),
	ENABLE_SMS("enable.sms", false),//NO I18N
	ENABLE_SOID_AUDIT_TO_KAFKA("enable.soid.audit.to.kafka", false),//NO I18N
	ENABLE_TFA_AUDIT_TO_MYSQL("enable.tfa.audit.mysql", false),//NO I18N
	ENABLE_VIEW_INTERNAL_IP_AUTHTOKEN("enable.view.internal.ip.authtoken" , true),
	ENABLE_CLIENT_PORTAL_CUSTOM_MAIL("enable.client.portal.custom.mail", true),
	RETURN_PORTAL_DEFAULT_SMS_ON_ERROR("return.portal.default.sms.on.error", true),
	ENABLE_VERIFIED_MOBILE_ANNOUNCEMENT("enable.verified.mobile.announcement", false),
	ENABLE_VERIFIED_MOBILE_POST_ANNOUNCEMENT("enable.verified.mobile.post.announcement", false),
	ENABLE_ROUTING_POLICY_PRE_ANNOUNCEMENT("enable.routing.policy.pre.announcement", false),
	ENABLE_MFA_AUTH_TOKEN_TO_JWT_CACHE("enable.mfa.auth.token.to.jwt.cache", false),
	ENABLE_SMS_THRESHOLD_BASED_CAPTCHA("enable.sms.threshold.based.captcha", false),//NO I18N
	ENABLE_CLIENT_PORTAL_SMS_THRESHOLD_BASED_CAPTCHA("enable.cp.sms.threshold.based.captcha", false),
	SMS_THRESHOLD_BASED_CAPTCHA_PERCENT("sms.threshold.based.captcha.percent", 50),//NO I18N
	ENABLE_SINGLE_DOMAIN_TOKEN("enable.single.domain.token" , false),
	DISABLE_ADT_BDT_COOKIE_SETTING("disable.adt.bdt.cookie.setting", false),
	EXOSTAR_API_URL("exostar.api.url", "https://sotp.exostartest.com/xosotp/wsapi/OobAuthnXn/customerapp/%s/authenticate"),
	/**
	 * A null default means getValue returns null until a loaded record carries a value. hasValue
	 * is the way to tell a loaded value from the absent default.
	 */
	EXOSTAR_CERT_KEY("exostar.cert.key", null),
	EXOSTAR_SESSION_API_URL("exostar.session.api.url", "https://sotp.exostartest.com/xosotp/wsapi/UserAcct/customerapp/%s/launchSession"),
	FACEBOOK_APP_ID("facebook.app.id","--"), //NO I18N
	FACEBOOK_OAUTH_DATA_PARAM("facebook.oauth2.data.param", null),
	GDPR_CONTACT_EMAILID("gdpr.contact.emailid", "privacy@vendorcorp.example"),
	GOOGLE_OAUTH_CLIENT_ID("google.oauth.clientid","--"), //NO I18N
	GOOGLE_OAUTH_CLIENT_SECRET("google.oauth.clientsecret", "--"), //NO I18N
	GOOGLE_OAUTH_URL("google.oauth.url", "https://accounts.google.com/o/oauth2/auth"),
	IAM2_MEMCACHE("use.memcache", false),
	ENABLE_SYSTEMCALL_METHOD_RESTRICTION("enable.systemcall.method.restriction", false), // No I18N
	IAM_ADT_COOKIE_NAME("iam.adt.cookie.name", "_iamadt"), // NO I18N
	IAM_BDT_COOKIE_NAME("iam.bdt.cookie.name", "_iambdt"), // NO I18N
	IAM_SDT_COOKIE_NAME("iam.sdt.cookie.name", "__Secure-iamsdt"), // NO I18N
	SECURE_COOKIES_SAMESITE_VALUE("secure.cookie.samesite.value", "none"), //NO I18N
	IAM_WMS_COOKIE_NAME("wms.cookie.name", "x-tkp-token"), // NO I18N
	IAM_OAUTHORIZE_COOKIE_NAME("iam.oauthorize.cookie.name", "iam_ovtt"), // NO I18N
	IAM_CONTEXT_PATH("iam.context.path", null),//NO I18N
	IAM_COOKIE_NAME("iam.cookie.name", "_iamadt"),//NO I18N
	INTERNAL_SUPPORT_EMAILID("internal.support.emailid","iam-support@vendorcorp.example"),
	IPADDRESS_INFO_ENABLED("ipinfo.enabled", true),
	IPv6_ADDRESS_RANGE("ipv6.address.range",""),
	IS_DEVELOPMENT_MODE("is.development.mode",false),
	IS_EMAIL_CHECK_ENABLED("iam.signup.domaincheck", false),//NO I18N
	IS_LOCAL_SERVER("is.local.server", false),//NO I18N
	IS_OAUTH_MULTI_DC_ENABLED("iam.oauth.multidc.location.choice", false),
	IS_OAUTH_SEESION_EXPIRES_PASSWORD_RESET("remove.oauth.session.passwordchange", true),
	ENABLE_PASSOWRD_API_DOMAIN_VALIDATION("enable.passowrd.api.domain.validation", false),//NO I18N
	IS_OTHER_DOMAIN_FILE_ALLOWED("file.download.otherdomain.enabled", false),
	/**
	 * The loaded text replaces this Pattern wholesale. It is compiled as a regex, so dots in it
	 * match any character unless escaped.
	 */
	IS_SAML_SIGNIN_USING_DOMAIN("domain.saml.signin", Pattern.compile("customer.example")),//no i18n
	IS_SECURITY_CACHE_ENABLED("iam.security.cache.enabled", false),
	IS_TRANSMAIL_ENABLED("is.transmail.enabled", true),
	LOGINRECORDS_EXCLUDE_PRIVATEIPS("loginrecords.exclude.privateips",true),
	LOGIN_PAGE("login.page", "/signin"),//NO I18N
	MANDATORY_SMS_CAPTCHA_COUNTRY_LIST("mandatory.sms.captcha.country.list", "", ","),
	MANDATORY_CLIENT_PORTAL_SMS_CAPTCHA_COUNTRY_LIST("mandatory.cp.sms.captcha.country.list", "", ","),
	MAIL_BOX_PRIMARY_EMAIL_CHECK_API_URL("mailbox.primary.email.check.api.url", "https://mail.vendor.example/api/accounts?fields=mailboxAddress"),
	MAIL_CLIENT_FAILURE_AUDIT_VALIDITY("mail.client.failure.audit.validity", 30), //no i18n
	MAIL_CLIENT_SUCCESS_AUDIT_VALIDITY("mail.client.success.audit.validity", 720), //no i18n
	MAIL_CLIENT_FAILURE_IPS_PERMANENT_BLOCK_LIMIT("mailclient.failure.ipsize.perm.block.limit", 500), //no i18n
	MAIL_CLIENT_IP_BLOCK_LIMIT("mailclient.ip.block.limit", 15), //no i18n
	MAIL_CLIENT_THROTTLE_DURATION_HOURS("mailclient.throttle.duration.hours", 1), //no i18n
	MAIL_CLIENT_FAILURE_WATCH_DURATION_HOURS("mailclient.failure.increment.watch.duration.hours", 1), //no i18n
	MAIL_CLIENT_INCR_THROTTLE_LIMIT("mailclient.incremental.throttle.threshold.limit", 20), //no i18n
	MAIL_CLIENT_THROTTLE_LIMIT("mailclient.throttle.threshold.limit", 19), //no i18n
	MAIL_CLIENT_MAX_THROTTLE_VIOLATION_LIMIT("mailclient.max.throttle.violation.limit", 25), //no i18n
	MAIL_CLIENT_PERMANENT_BLOCK_ENABLED("enable.mailclient.permanent.block", false),//NO I18N
	MAIL_CLIENT_INCREMENTAL_THROTTLE_ENABLED("enable.mailclient.incremental.throttle", true),//NO I18N
	MAIL_CLIENT_V1_PASSWORD_HASH_ENABLED("enable.mailclient.v1.password.hash", false),//NO I18N
	MAIL_ENABLED("mail.enabled", true),//NO I18N
	MAIL_FAILCOUNT_LIMIT("mail.failcount.limit", 3),//NO I18N
	MAIL_SMTP_FROM("mail.smtp.from", "noreply@vendor.example"),//NO I18N
	MAIL_SMTP_HOST("mail.smtp.host","smtp"),
	MAIL_SMTP_PORT("mail.smtp.port", null),
	MAIL_SMTP_STARTTLS_ENABLE("mail.smtp.starttls.enable", "false"),
	MASTER_FETCH_ALLOWED_SCHEDULERS("master.fetch.allowed.schedulers", "", true), // NO I18N
	MAX_USERNAME_LENGTH("max.username.length", 30),//NO I18N
	MICKEY_REPLACING_HARDCODED_QUERY("mickey.replace.hardcoded.query", "false", true),//No I18N
	MIGRATION_MODE_ENABLED("migration.mode.enable", false),
	//Minimum password length
	MINIMUM_PASSWORD_LENGTH("iam.user.defaultpassword.minlength", "8"),//NO I18N
	MINIMUM_PASSWORD_SEQUENCE_LENGTH("password.sequence.length", 3),
	MINIMUM_PASSWORD_CONTINUOUS_CHARS("min.password.continous.character", 3),
	MINIMUM_PASSWORD_LENGTH_TO_IGNORE_CHECKS("min.password.length.ignore.check", 12),
	MINIMUM_TICKET_VALIDITY_HOURS("ticket.expiry.minimum.hours", 24), //NO I18N
	MIN_USERNAME_LENGTH("min.username.length", 6),//NO I18N	
	MOBILE_MAP_COUNT_LIMIT("iam.mobile.map.account.count", "6"),//NO I18N
	MOBILE_PASSWORD_RECOVERY_OPTION("mobile.password.recovery.option", false), // No i18N
	MTS_URL("mts.url"),// No I18N
	MYSQL_AUDIT_REDUCELOAD("mysql.audit.reduceload", false),
	AUDIT_APPSERVICE_REDUCE_LOAD("audit.appservice.reduceload", false), // NO I18N
	MAIL_NO_REPLY("mail.no.reply", "noreply@vendoraccounts.example"),
	NOTIFY_EMAIL("notify.email","iam-team@vendorcorp.example"),
	OAUTH_INT_RT_THRESHOLD("oauth.int.rt.limit", 20),
	OAUTH_INT_AT_THRESHOLD("oauth.int.at.limit", 10),
	OAUTH_MOBILE_SESSION_LIMIT("oauth.mobile.session.limit", 20), // NO I18N
	OAUTH_MOBILE_AT_THRESHOLD("oauth.mobile.at.limit", 10), // NO I18N
	OAUTH_EXT_RT_THRESHOLD("oauth.ext.rt.limit", 20),
	OAUTH_EXT_AT_THRESHOLD("oauth.ext.at.limit", 10),
	OAUTH_CLIENT_DEFAULT_RPM("oauth.client.default.rpm", 10),
	OAUTH_RPM_INJVM_SIZE("oauth.rpm.injvm.count", 5000),
	OAUTH_RPM_EVICT_COUNT("oauth.rpm.evict.count", 200),
	OAUTH_MULTI_DC_LOCATIONS("iam.oauth.multidc.locations", "eu"),
	OLD_BKP_CODES_ANNOUNCEMENT_INTERVAL("old.bkp.code.announcement.interval", 30),// NO I18N
	ZOHO_OFFICE_ADDRESS_I18N_KEY("office.address.i18n.key", "IAM.NEW.TPL.ZOHO.ADDRESS.US"),// NO I18N
	OPERATION_CLEANER_DAYS ("opearation.clean.days", 30),
	// Password validation configurations
	PASSWORD_DICT_CHECK_ENABLED("enable.password.dictionary.check", true),
	PASSWORD_SEQUENCE_LENGTH_CHECK_ENABLED("enable.password.sequence.check", true),
	PASSWORD_CONTINUOUS_CHAR_CHECK_ENABLED("enable.password.continous.character.check", true),
	// Password storage configuration
	DEFAULT_PASSWORD_HASH_ALGORITHM("default.password.hash.algorithm", "Bcrypt"),// NO I18N
	PBKDF2_HASHER_ITERATION("pbkdf2.hasher.iteration", 250000),// NO I18N
	PBKDF2_SALT_LENGTH("pbkdf2.salt.length", 16),// NO I18N
	PBKDF2_KEY_LENGTH("pbkdf2.key.length", 512),// NO I18N
	/**
	 * 1000L * 86400 * 90 = 7,776,000,000 ms, which is 90 days. The leading long literal keeps the
	 * product in long arithmetic, and the result is larger than Integer.MAX_VALUE.
	 */
	PROFILE_REVIEW_HOLD_PERIOD_MILLIS ("profile.review.hold.period.millis", 1000L * 86400 * 90),
	PROXY_PASSWORD("proxy.password",""),
	PROXY_PORT("proxy.port", 80),
	PROXY_USERNAME("proxy.username",""),
	QUERY_SET_DISTINCT("accounts.query.set.distinct", true, true),
	REDIS_CLUSTER_DB("iam.cache.cluster.db", 1),// NO I18N
	REDIS_ZADD_COUNT("zset.count", 1000),// NO I18N
	REDIS_UNLINK_COUNT("unlink.count", 1000),// NO I18N
	REDIS_MGET_COUNT("mget.count", 1000),// NO I18N
	REMOVE_SECONDARY_DEVICES_ON_SESSIONINVALIDATE("remove.secondarysso.sessioninvalidate", true),
	RESOURCESPACE_DISABLE_AUDIT("resourcespace.disable.audit", ""), //NO I18N
	RESOURCE_DISABLE_API_AUTH_CHECK("resource.disable.api.auth.check", "captcha,digest,approle"), //No I18N
	REVERSE_SIGNIN_OTP_CODE_SIZE("rev.signin.otp.code.size", 6), //NO I18N
	/**
	 * (long) 60000 * 10 = 600,000 ms, which is ten minutes. The cast makes the default a Long, so
	 * loaded text is parsed with Long.parseLong.
	 */
	REVERSE_SIGNIN_TOKEN_EXPIRY_MILLIS("rev.signin.token.expiry.millis", (long) 60000 * 10), //NO I18N
	MURPHY_APP_KEY("murphy.app.key", null),
	MURPHY_APP_DOMAIN("murphy.app.domain", null),
	MURPHY_AUTH_KEY("murphy.auth.key", null),
	ZUID_ALLOWED_FOR_MURPHY("zuid.allow.murphy", true),
	ENABLE_MURPHY_EVENT_TRACKING("enable.murphy.tracking", false),//NO I18N
	SAML_FAQS("saml.faq.page", "https://www.vendor.example/accounts/help/saml-faqs.html"),//NO I18N
	SAML_PROVIDER_NAME("saml.provider.name", "Vendor"),//NO I18N
	SECURITY_CACHE_NAME("iam.security.cache.name", "security"),//NO I18N
	SECURITY_MEASURES_BLOG_URL("security.measures.blog.url", "https://www.vendor.example/accounts/blog/steps-to-secure-your-vendor-account.html"), //NO I18N
	SHORTENURL_FOR_INVITATION_ECPIRY_LIMIT("invitation.shortenurl.expiry.days", 30),
	SIGNUP_PHONENUMBER_REQUIRED("za.signup.phonenumber.required", false), //NO I18N
	/**
	 * The element type from getType decides how loaded items are parsed, as with the other List
	 * defaults.
	 */
	SKIP_APPACCOUNT_ADMIN_ORG_USERROLE_UPDATE_SUPPORTED_TYPES("skip.appaccount.admin.org.userrole.update.supported.types", Arrays.asList(AccountsConstants.OrgType.VAULT.getType())),
	SKIP_REFERRER_DOMAINS("skip.referrer.domains", Pattern.compile("www\\.vendor\\.example|vendor\\.example")), //NO I18N
	SMART_TICKET_DELETE("smart-ticket-delete.enabled", true), //NO I18N
	SMART_TICKET_DELETE_MAX_DAYS("smart-ticket-delete.maxdays", 5), //NO I18N
	SMART_TICKET_DELETE_MIN_DAYS("smart-ticket-delete.mindays", 1), //NO I18N
	SMART_TICKET_DELETE_USE_IAM2_MC("smart-ticket-delete.useiam2mc", true), //NO I18N
	SMS_EXECUTOR_HIGH_QUEUE_OCCUPANCY_LOWER_LIMIT("notificationexecutor.high.queue.occupancy.lower.limit", 50),//No I18N
	SMS_EXECUTOR_MEDIUM_QUEUE_OCCUPANCY_LOWER_LIMIT("notificationexecutor.medium.queue.occupancy.lower.limit", 25),//No I18N
	SMS_EXECUTOR_MEDIUM_QUEUE_OCCUPANCY_UPPER_LIMIT("notificationexecutor.medium.queue.occupancy.upper.limit", 75),//No I18N
	SMS_EXECUTOR_LOW_QUEUE_OCCUPANCY_UPPER_LIMIT("notificationexecutor.low.queue.occupancy.upper.limit", 50),//No I18N
	SMS_EXECUTOR_HIGH_LOAD_HANDLING_TIMEOUT("notificationexecutor.high.load.handling.timeout.milliseconds", 120000),//No I18N
	SMS_EXECUTOR_MEDIUM_LOAD_HANDLING_TIMEOUT("notificationexecutor.sms.medium.load.handling.timeout.milliseconds", 60000),//No I18N
	SMS_EXECUTOR_LOW_LOAD_HANDLING_TIMEOUT("notificationexecutor.low.load.handling.timeout.milliseconds", 2000),//No I18N
	SMS_EXECUTOR_LOW_LOAD_CORE_POOL_SIZE("notificationexecutor.low.load.core.pool.size", 2),//No I18N
	SMS_EXECUTOR_MEDIUM_LOAD_CORE_POOL_SIZE("notificationexecutor.medium.load.core.pool.size", 4),//No I18N
	SMS_EXECUTOR_HIGH_LOAD_CORE_POOL_SIZE("notificationexecutor.high.load.core.pool.size", 6),//No I18N
	SMS_SPAM_VALIDATION_TIMEOUT("sms.spam.validation.timeout.millis",5000),//NO I18N
	SMS_TERMS_LATEST_VERSION("sms.terms.latest.version", 0),
	SMS_TIMEOUT("sms.timeout.milliseconds", 30000),//NO I18N
	SORG_MIGRATE_TO_ORG_SUPPORTED_TYPES("sorg.migrate.to.org.supported.types", Arrays.asList(AccountsConstants.OrgType.CRM.getType())),
	SORG_INVITATION_REJECT_LIMIT("sorg.invitation.reject.limit", 3),
	MIGRATE_TO_ORG_ENABLED_TYPES("sorg.migrate.v2.enabled.types", Arrays.asList(AccountsConstants.OrgType.CRMPLUS.getType())),
	MODERATOR_MIGRATE_ALLOWED_TYPES("sorg.migrate.moderator.allowed.types", Arrays.asList(AccountsConstants.OrgType.CRMPLUS.getType())),
	SORG_INVITATION_STATUS_CHECK_SKIP_TYPES("sorg.invite.status.check.skip.types", Arrays.asList(AccountsConstants.OrgType.PROJECTS.getType())),
	DELETE_ACCEPT_INVITATION("delete.accept.invitation", Arrays.asList(AccountsConstants.OrgType.CHAT.getType())),
	SKIP_PARENT_VALIDATION("skip.parent.validation", Arrays.asList(AccountsConstants.OrgType.SUPPORT.getType())),
	SORG_MEMBER_RETENTION_ENABLED_SERVICES("sorg.member.retention.enabled.services", Arrays.asList(AccountsConstants.OrgType.CHATSORG.getType())),
	/**
	 * With a separator, the default "22" gives valueList ["22"]. Items are Strings, so
	 * checkCommaSpearatedList must be given "22", not an int.
	 */
	SKIP_PARENT_FOR_INVITE("skip.parent.for.invite", "22", ","),
	TEMP_ACCESS_PARENT_VALIDATION_ENABLED_SERVICES("temp.access.parent.validation.enabled.services", "", ","),
	/**
	 * The default is read from the system property personal.group.space once, when the enum class
	 * is initialised. If that property is absent, the literal fallback is used.
	 */
	SPACES_DISABLE_API_AUTH_CHECK("spaces.disable.api.auth.check", System.getProperty("personal.group.space", "personalgroup")),//NO I18N
	SUPPORT_EMAILID("support.emailid","support@vendoraccounts.example"),
	ANTI_SPAM_SUPPORT_EMAILID("anti.spam.support.emailid", "support-as@vendorcorp.example"),
	IDLE_DAYS_GRACE_PERIOD("idle.session.grace.period", 2L),
	MIN_IDLE_DAYS_ALLOWED("idle.days.policy.valid.days", 5L),
	SYNC_SORG_APPACCOUNT("sync.sorg.to.appaccount", true),
	TELESIGNAPI_CUSTOMERID("telesignapi.customerid","--"), //NO I18N
	TELESIGNAPI_RESTAPI_KEY("telesignapi.restapi.key","--"), //NO I18N
	TELESIGNAPI_RESTURL("telesignapi.resturl", "https://rest.telesign.com"),
	TELESIGN_NONCE_ENABLED("telesign.nonce.enabled", false),
	TELESIGN_RETRY_DURATION_THRESHOLD("telesign.retry.duration", 5),//NO I18N
	TELESIGN_SHA256_ENABLED("telesign.sha256.enabled", false),//NO I18N
	TENCENT_SMS_URL("tencent.sms.url", "https://yun.tim.qq.com/v5/tlssmssvr/sendsms"),//NO I18N
	TENCENT_VOICE_URL("tencent.call.url", "https://yun.tim.qq.com/v5/tlsvoicesvr/sendvoiceprompt"),//NO I18N
	PHONEBRIDGE_SMS_URL("phonebridge.sms.url", "https://phonebridgesms.localvendor.example/phonebridge/v3/sms"),
	TFA_GAUTH_SECRETKEY_LABEL("tfa.gauth.secretkey.label", "Vendor"),//NO I18N
	TFA_TOTP_CODE_SIZE("tfa.totp.code.size", 6),//NO I18N
	TFA_TOTP_HMACALGO("tfa.totp.hmacalgo", "SHA1"),//NO I18N
	TFA_TOTP_TIME_PERIOD("tfa.totp.time.period", 30),//NO I18N
	TFA_TOTP_TRY_RANGE("tfa.totp.try.range", 2),//NO I18N
	TFA_STATUS_V1_ENABLED("enable.tfa.status.v1" , false),//NO I18N
	TFA_TRUSTED_DAYS ("tfa.trust.days",180),
	/**
	 * 30 * 24 = 720 hours, kept as an Integer.
	 */
	TICKET_EXPIRY_HOURS("ticket.expiry.hours", 30 * 24), // no i18n
	ACESSTOKEN_WEBSESSION_TICKET_EXPIRY_DAYS("accesstoken.websession.ticket.expiry.days", 1), // no i18n
	/**
	 * The default is zero. Conversion keeps zero as an ordinary Integer, with no special handling
	 * here.
	 */
	TICKET_IDLE_SESSION_TIMEOUT_MINS("ticket.idle.session.timeout.minutes", 0),
	TMP_MOBILE_TIME_VALIDITY("tmp.mobile.validity", 30),
	TMP_TOKEN_VALIDTY("tmptoken.validity", 15),
	/**
	 * 5*60 = 300, an Integer.
	 */
	PUSH_TMP_TOKEN_VALIDITY("push.tmptoken.validity", 5*60),//NO I18N
	TOP_LEVEL_DOMAIN_LIST("iam.toplevel.domains", "cojp,couk,com,net,org,info,edu,gov,mil,ca,au,in"),
	TRUSTED_COOKIE_VALIDITY("suspicious.trust.days", 90),
	LOGIN_IDENTITY_COOKIE_VALIDITY("login.identity.validity.time", 2),//NO I18N
	TRUSTED_CORS_DOMAINS("trusted.cors.domain.pattern", Pattern.compile("servicedesk.vendor.example")),
	TRUSTED_DEVICES_CONFIRMATION_PERIOD("trusted.devices.confirmation.days" , 90),
	TWITTER_OAUTH_ACCESS_URL("twitter.oauth.accessurl", "https://api.twitter.com/oauth/access_token"),
	TWITTER_OAUTH_AUTH_URL("twitter.oauth.authurl", "https://api.twitter.com/oauth/authorize"),
	TWITTER_OAUTH_REQUEST_URL("twitter.oauth.requesturl", "https://api.twitter.com/oauth/request_token"),	
	UNSUPPORTED_CHARS_PATTERN("unsupported.chars.pattern", Pattern.compile("[/\\\\#\\?]")),
	URIS_DISABLE_API_AUTH_CHECK("uris.disable.api.auth.check", ""),//No I18N
	URI_USER_MIGRATION_HEADER("uris.user.migration.header", Pattern.compile("user|invitationdetails|invitation")),//No I18N
	URIS_WHITELISTING_API_AUTH_CHECK("uris.whitelist.api.auth.check", "/accounts/resource/accounts/.*"),//No I18N
	USER_AUDIT_ALERT_LIMIT("user.audit.alert.limit",1000000L),
	USE_ARM_SERVRE("use.arm.server", false),
	USE_MEMCACHE("cs.use.memcache", false),
	USE_PERSISTENCELITE_BEAN("use.persistencelite.bean", "false", true),
	USE_STATIC_COMPRESSEDFILES("use.static.compressedfiles", false),
	USE_CDN_SERVER("iam.cdn", false),// no i18n
	WEBLOGIN_MAX_MONITORACCOUNT_THRESHOLD("weblogin.monitoraccount.threshold", 50L),//NO I18N
	WEBLOGIN_MAX_THRESHOLD("weblogin.threshold", 50L),//NO I18N
	ZLABS_URL("zlabs.url"),//NO I18N
	ZOHOONE_CHECK_ALLOWD_TO_SIGNUP("zohoone.check.allowed.to.signup", false),// NO I18N
	ZOHOONE_ENABLE_INMEMORY_CACHE("zohoone.enable.inmemory.cache", true),
	ZOHOONE_INTERNAL_SERVER_URL("zohoone.internal.server.url"),//NO I18N
	ZOHOONE_SERVER_URL("zohoone.server.url"), //NO I18N
	ZOHOONE_CAN_REDIRECT_TO_UNIFIED_UI("zohoone.can.redirect.to.unified.ui", false), //NO I18N
	ZTOPBAR_PRODUCT_LIST("ztopbar.product.list",""),//no i18n
	TMP_SECRETKEY_TIME_VALIDITY("tmp.secretkey.validity", 10),
	PRIVACY_CERTIFICATE_CC_EMAILS("privacy.certificate.cc.emails","legal@vendorcorp.example"),
	PRIVACY_CERTIFICATE_BCC_EMAILS("privacy.certificate.bcc.emails","compliancereports-notifcation@accounts.vendorsupport.example"),
	UPDATE_ADMIN_ROLE_SYNC_SUPPORTED_TYPES("update.admin.role.sync.supported.types", Arrays.asList(AccountsConstants.OrgType.NOTEBOOK.getType())),
	GET_UNIFIED_GROUPS_BY_ZGIDS_LIMIT("get.unified.groups.by.zgids.limit", 1000),
	GET_UNIFIED_GROUP_MEMBERS_BY_ZUIDS_LIMIT("get.unified.groups.members.by.zuids.limit", 1000),


	/**
	 * Transaction enabled for unified group smart group task
	 */
	TRANSACTION_ENABLED_FOR_SMARTGROUP_TASKS ("transaction.enabled.for.smartgroup.tasks", true), //No I18N
	/**
	 * Smart group task execution time out in secs
	 */
	TRANSACTION_TIMEOUT_FOR_SMARTGROUP_TASKS_IN_SECONDS ("transaction.timeout.for.smartgroup.tasks.in.seconds", 15*60), //No I18N
	/**
	 * Maximum number of parent groups allowed parallely in a single level of hierarchy
	 */
	UNIFIEDGROUP_MAXIMUM_PARENT_GROUP_PER_LEVEL ("unifiedgroup.maximum.parent.groups.per.level", 15), //No I18N
	/**
	 * Maximum number of parent department allowed parallely in a single level of hierarchy
	 */
	UNIFIEDGROUP_MAXIMUM_PARENT_DEPARTMENT_PER_LEVEL ("unifiedgroup.maximum.parent.department.per.level",20), //No I18N
	/**
	 * Maximum number of child groups allowed parallely in a single level of hierarchy
	 */
	UNIFIEDGROUP_MAXIMUM_CHILD_GROUP_PER_LEVEL ("unifiedgroup.maximum.child.groups.per.level", 5), //No I18N
	/**
	 * Maximum number of child department allowed parallely in a single level of hierarchy
	 */
	UNIFIEDGROUP_MAXIMUM_CHILD_DEPARTMENT_PER_LEVEL ("unifiedgroup.maximum.child.department.per.level", 15), //No I18N
	/**
	 * Maximum number of hierarchy levels groups allowed for an unified group
	 */
	UNIFIEDGROUP_MAXIMUM_GROUPS_IN_HIERARCHY ("unifiedgroup.maximum.groups.in.hierarchy",5), //No I18N
	REGULATED_UNIFIEDGROUP_MAXIMUM_GROUPS_IN_HIERARCHY ("regulated.unifiedgroup.maximum.groups.in.hierarchy",1), //No I18N
	/**
	 * Maximum department hierarchy levels allowed in a sorg
	 */
	UNIFIEDGROUP_MAXIMUM_DEPARTMENT_IN_HIERARCHY ("unifiedgroup.maximum.department.in.hierarchy",10), //No I18N
	/**
	 * Maximum number of members allowed in a unified group
	 */
	MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP ("max.members.allowed.in.unified.group", 1000), //No I18N
	/**
	 * Maximum number of members email id per invitation api call
	 */
	UNIFIEDGROUP_MAX_MAILID_ALLOWED_PER_INVITATION_CALL ("unifiedgroup.max.mailid.allowed.for.invitation",1000), //No I18N
	/**
	 * Maximum expiry days for private invitation
	 */
	UNIFIEDGROUP_MAX_EXPIRY_DAYS_FOR_PRIVATE_INVITATION ("unifiedgroup.max.expiry.days.for.private.invitation",30), //No I18N

	WEBAUTHN_RELYING_PARTY_NAME("yubikey.rp.name", "Vendor"),//NO I18N
	WEBAUTHN_VALIDATION_TIMEOUT("yubikey.validation.timeout", 150000L),
	/**
	 * name : <code>rest.api.read.timeout.dcm</code>
	 */
	REST_API_READ_TIMEOUT_FOR_DCM("rest.api.read.timeout.dcm", 20 * 1000),//NO I18N
	/**
	 * name : <code>rest.api.connection.timeout.dcm</code>
	 */
	REST_API_CONNECTION_TIMEOUT_FOR_DCM("rest.api.connection.timeout.dcm", 30 * 1000),//NO I18N
	/**
	 * The period for which the cache and value stored in IAM account2 redis is valid
	 * <br>
	 * name <code>iam2.redis.cache.expire.timeout</code>
	 */
	IAM2_REDIS_CACHE_EXPIRE_TIMEOUT("iam2.redis.cache.expire.timeout", (long) 5000),
	RESTRICT_PERSONAL_GROUP_CREATION("restrict.personal.group.creation", false),
	ALLOW_USER_TO_CHANGE_OWN_DEPT("allow.user.to.change.own.dept", false),
	GETUSERS_API_ARRAY_VALUE("getusers.api.array.value", 1000),
	/**
	 * The separator gives valueList ["client"], compared by exact String equality.
	 */
	ACCOUNT_TYPE_TRANSMAIL_ENABLED("accounttype.transmail.enabled", "client", ","),// No I18N
	ADD_DISABLED_SERVICEORG_SUPPORTED_TYPES("add.disabled.serviceorg.supported.types", "", ","),
	API_AUDIT_EXCLUDE_SERVICES ("api.audit.exclude.services","", ","),
	SKIP_TESTACCOUNTCLOSING_FOR_ORGS("skip.testaccountclosing.for.orgs", "456089", ","),
	AUDIT_DISABLE_EXCEPTION_HANDLE_FOR_AUDITTYPES ("auditproxy.disable.exception.handler.for.audittypes", "", ","), //NO I18N
	AUDIT_ENABLE_ARM_AGENT_FOR_AUDITTYPES ("auditproxy.enable.arm.agent.for.audittypes", "", ","),
	AUDIT_IAMKAFKA_ENABLED_TOPICS ("iam.kafka.enabled.topics", "", ","), //NO I18N
	AUDIT_LOGSQUEUE_ENABLED_TOPICS ("iam.logsqueue.enabled.topics", "", ","), //NO I18N
	AUDIT_OAUTH_EXCLUDE_INTERNAL_VALIDATE("oauth.audit.exclude.internal.validate,clienttypes", "", ","),// no i18n
	AUDIT_VALIDATES_HEAVY_APPS("audit.validates.heavy.apps","", ","),
	AUTHTOKEN_DEPRECATED_ENABLED_USERS("authtoken.deprecated.disable.user","", ","),
	AVALAIBLE_DB_SPACE_AUDIT("audit.dbspace.available.grid", "", ","),
	BLOCKED_CONFIGURATIONS("blocked.system.configurations", "soid.service,appaccount.enabled,appaccount.type", ","),
	BLOCKED_COUNTRY_CODE_LIST("blocked.country.code.list", "", ","),
	BLOCKED_CLIENT_PORTAL_COUNTRY_CODE_LIST("blocked.cp.country.code.list", "", ","),
	BUNDLE_CRMPLUS_SERVICES("bundle.crmplus.services", "zohocrm,zohosupport,zohocampaigns,zohosurvey,zohoprojects,zohosalesiq,zohosocial,zohoreports", ","),
	CRM_PUSH_ENABLED_CLIENT_PORTALS("crm.push.enabled.client.portals", "", ","),
	DISABLED_SCHEDULER_TEMP_TOKEN_LIST("disabled.scheduler.temp.token.list", "", ","), //NO I18N
	AUTHENTICATE_API_SERVICES_LIST("authenticate.api.services.list", "VirtualOffice,MobileSync,IMAP,POP,SMTPOUT,ZMProtocols,ZMIMAP", ","),
	MONITOR_TICKETS_PATTERN("monitor.tickets.pattern", "", ","),
	MYSQL_AUDIT_REDUCELOAD_APPS("mysql.audit.reduceload.apps", "", ","),
	AUDIT_APPSERVICE_REDUCE_LOAD_APPS("audit.appservice.reduceload.apps", "", ","),
	AUDIT_APPSERVICE_EXCLUDE_URLS("audit.appservice.exclude.urls", "/_zohoone_/zohandler,/_zohobundle_/zbhandler", ","),// No I18N
	OAUTH_AUDIT_EXCLUDE_SERVICES("oauth.audit.exclude.services", "", ","),
	OAUTH_AUDIT_KAFKA_EXCLUDE_SERVICES("oauth.audit.kafka.exclude.services", "", ","),
	OAUTH_DEBUG_CLIENTIDS("oauth.debug.client.id", "", ","),
	PARTNER_ACCOUNT_TYPES("partner.org.types", "partner", ","),
	PHONEID_EXCLUDED_COUNTRY_CODES("phoneid.excluded.country.codes", "", ","),
	EXISTING_NUMBERS_PHONEID_EXCLUDED_COUNTRY_CODES("existing.nums.phoneid.excluded.country.codes", "", ","),
	PHOTO_ALLOWED_DOMAINS("file.download.allowed.domains", "", ","),
	/**
	 * 10 * 1024 * 1024l = 10,485,760. The trailing lowercase l makes the default a Long, so read
	 * it with toLongValue.
	 */
	MAX_ALLOWED_PHOTO_SIZE("max.allowed.photo.size", 10 * 1024 * 1024l),
	MAX_LDAPBIND_CONNECTION_TIMEOUT("max.ldapbind.connection.timeout.mins", 15),
	SEND_IAM3_MAIL_TEMPLATES("send.iam3.mail.templates", "ManageEngine", ","),
	/**
	 * Languages which signUp should render with translation.
	 */
	SUPPORTED_LANGUAGES("supportedlanguages", "af,az,be,bn,ca,cs,cy,da,el,eo,et,eu,fa,fi,ga,gl,gu,hi,is,ka,km,kn,la,lt,mk,mr,ms,mt,no,ro,sk,sl,sq,sw,ta,te,tl,ur,yi,ml,id,uk", ","),
	/**
	 * Languages that are supported on the accounts site.
	 */
	ACCOUNTS_I18N_SUPPORTED_LANGUAGES("accounts.i18n.supportedlanguages", "en,ja,zh,tr,hu,de,es,fr,it,nl,pt,sv,ko,ru,pl,hr,bg,ar,th,fl,in,zh_tw,pt_br,he,iw,vi,id,kok,mai,ta,mni,doi,ml,kn,hi,mr,bn,gu,ks,ur,ne,te,or,pa,sa,sat,as,brx,sd", ","),
	/**
	 * Languages that are supported by MTS.
	 */
	MTS_SUPPORTED_LANGUAGES("mts.supportedlanguages", "en,ja,zh,tr,hu,de,es,fr,it,nl,pt,sv,ko,ru,pl,hr,bg,ar,th,fl,in,zh_tw,pt_br,he,iw,vi,id", ","),
	/**
	 * iOS devices that have Face ID
	 */
	FACEID_DEVICES("faceid.devices", "iphonex,iphone11,iphone13,ipad8", ","),
	UNCONFIRMED_EMAIL_NOTIFY_DAYS("unconfirmed.email.notify.days", "3,10,25", ","),
	USER_BLOCKED_EMAIL_DOMAINS("user.blocked.email.domains", "zodoor.com,zodoor.eu", ","),
	/**
	 * As with CDN_DISABLED_ORGS, a lone "," default gives an empty list whenever a list is built
	 * at all.
	 */
	STREAM_ENABLED_NOTIFICATIONS("redis.stream.enabled.notifcations", ",", ","),
	/**
	 * The default "_null" with a separator gives the single-item valueList ["_null"]. The five
	 * constants after this one share the same default.
	 */
	IAM2_REDIS_DEBUG_SUFFIX("iam2.redis.debug.suffix", "_null", ","),
	IAM2_NULL_REDIS_CACHE_DEBUG_SUFFIX("iam2.null.redis.cache.debug.suffix", "_null", ","),
	IAM2_DELETE_REDIS_CACHE_DEBUG_SUFFIX("iam2.delete.redis.cache.debug.suffix", "_null", ","),
	IAM2_DATA_REDIS_CACHE_DEBUG_SUFFIX("iam2.data.redis.cache.debug.suffix", "_null", ","),
	IAM2_REDIS_CACHE_EXPIRY_SUFFIX("iam2.redis.cache.expiry.suffix", "_null", ","),
	REDIS_DEL_COMMAND_CACHE_KEY_SUFFIX("redis.del.command.cache.key.suffix", "_null", ","),
	ZOHOONE_SKIP_ALLOWED_TO_CREATE_CHECK("zohoone.skip.allowed.to.create.check", "", ","), // No I18N
	CLIENTPORTAL_AUTHTOKEN_DEPRECATION_ALLOWED_PORTALS("clientportal.authtoken.deprecation.allowed", "", ","),
	ZOHO_DOMAIN_REGISTERATION_ALOWED_DCS("zoho.domain.registeration.alowed.dcs","us,in", ","),
	/**
	 * The default is joined at class initialisation from two service names taken from
	 * AccountsConstants.OrgType, so valueList holds exactly those two names until a load replaces
	 * them.
	 */
	SERVICE_LOGO_ENABLED_SERVICES_IN_INVITE_PAGE("service.logo.enabled.services.in.invite.page", AccountsConstants.OrgType.REMOTEBOARD.getServiceName() + "," + AccountsConstants.OrgType.ZOHOONDC.getServiceName(), ","),
	ALLOWED_ORGS_TO_GET_UNVERIFIED_INVITATION_URL("allowed.orgs.to.get.unverified.invitation.url", "", ","),
	TFA_BANNER_ONE_AUTH_URL("tfa.banner.one.auth.url", "https://www.vendor.example/accounts/oneauth.html?utm_source=tfa-banner-accounts&utm_medium=web&utm_campaign=oenauth-ms"),// No I18N
	USER_ROLE_AUTHORIZED_ZIDS("user.role.authorized.zids", "", ","),
	JWT_MAX_CLOCK_DRIFT("jwt.max.clock.drift", 3),// No I18N
	MFA_TROUBLESHOOT_HELP_GUIDE("mfa.trbs.helpguide","https://help.vendor.example/portal/en/kb/accounts/faqs-troubleshooting/troubleshooting/mfa/articles/troubleshoot-mfa-issues"),
	TFA_HELP_DOCUMENT("tfa.help.document", "https://help.vendor.example/portal/en/kb/accounts/multi-factor-authentication"),	
	ACCOUNTS_EXITST_DIFFERENT_DC_HELP_DOCUMENT("ac.exists.differentdc.help.document", "https://help.vendor.example/portal/en/kb/accounts/faqs-troubleshooting/troubleshooting/sign-up/articles/an-account-already-exists-with-this-email-address-in-different-dc"),
	IAM_FAQSLINK("iam.faqslink","https://short.vendor.example/ac_faqs"),// No I18N
	IAM_PASSWORD_RECOVERY_FAQ("iam.pwd.rec.faq","https://help.vendor.example/portal/en/kb/accounts/account-recovery/reset-password"),
	IAM_IPRESET_RECOVERY_FAQ("iam.ip.reset.faq","https://help.vendor.example/portal/en/kb/accounts/account-recovery/remove-ip-restriction"),
	IAM_USERGUIDELINK("iam.userguidelink","https://short.vendor.example/ac_userguide"),
	IAM_DEVELOPERGUIDELINK("iam.developerguidelink","https://short.vendor.example/ac_devguide"),
	IAM_EXTERNALUSER_FAQ_LINK("iam.externaluser.faq.link","https://help.vendor.example/portal/en/kb/accounts/faqs-troubleshooting/faqs/organization/articles/external-users"),
	IAM_TRUSTEDBROWSER_FAQ_LINK("iam.trustedbrowser.faq.link","https://help.vendor.example/portal/en/kb/accounts/multi-factor-authentication/articles/mfa-trusted-browsers"),
	IAM_ICLOUD_PVTRELAY_FAQ_LINK("iam.icloud.pvtrelay.faq.link","https://help.vendor.example/portal/en/kb/accounts/faqs-troubleshooting/faqs/security/articles/what-is-icloud-private-relay"),
	IAM_SESSION_LIMIT_HELP_LINK("iam.session.limit.help.link","https://short.vendor.example/concurrentsession"),
	IAM_SIGNIN_LIMIT_HELP_LINK("iam.signin.limit.help.link","https://short.vendor.example/sessiondailylimit"),
	IAM_THIRDPARTYALERT_FAQ_LINK("iam.thirdpartyalert.faq.link","https://help.vendor.example/portal/en/kb/accounts/faqs-troubleshooting/faqs/security/articles/a-third-party-app-accessed-your-account-alert"),
	DEFAULT_SIGNUP_MODE("default.signup.mode", ""),//NO I18N
	DOMAIN_VERIFICATION_TTL("domain.verification.ttl.in.hour", 1), //NO I18N
	ARATTAI_OTP_EXCLUDED_ZUIDS("arattai.otp.excluded.zuids", "", ","), // No I18n
	ONEAUTH_SCORECARD_ALLOWED_ZUIDS("oneauth.scorecard.allowed.zuids", "", ","), //No I18N
	ONEAUTH_DCMIGRATION_ENABLED_ORGS("oneauth.dcmig.enabled.orgs", "", ","), //NO I18N
	ONEAUTH_PREMIGRATION_ENABLED_ORGS("oneauth.premig.enabled.orgs", "", ","), //NO I18N
	PASSWORD_FETCH_OAUTHAPI_ZOIDS("password.fetch.oauthapi.zoids", "", ","), // NO I18N
	DEVICE_AUTHORIZE_EXCLUDE_RESOURCE_PATTERN("device.authorize.exclude.resource.pattern", Pattern.compile("USER|WEBSESSIONS|ZOHOAPPSESSIONS|PUSHSTATUS")),
	ENABLE_MTS_CROSSDC_API("enable.mts.crossdc.api" , false),
	ENABLE_MULTIDC_AUTHENTICATION("enable.multidc.authentication", false),
	MULTIDC_AUTH_ALLOWED_DCS("multidc.auth.allowed.dcs", "us,in,eu,au,jp", ","),
	ORG_CUSTOM_TEMPLATES("org.based.custom.templates", "", ","),
	SIGNIN_FAILURE_NOTIFIABLE_ERROR_CODES("signin.failure.notifiable.error.codes", "", ","), // NO I18N
	VERIFICATION_EXCLUDED_DOMAINS("verification.excluded.domains", "vendortest.example", ","),
	PASSWORD_RESET_USING_MOBILE_APP_SUPPORTED_APPS("password.reset.using.mobile.app.supported.apps", "", ","), // NO I18N
	RECOVERY_MODES_ORDER_PRIORITY("recovery.modes.order.preference", "mobileapp,lookup_id,password,email,otp", ","), 
	ACCOUNTS_URL_TRUSTED_PATTERNS("accounts.url.trusted.patterns", Pattern.compile("accounts(-ro)?\\.((vendor(-au|-cn|-in|-eu|-jp|-uk)?)|((vendorone|vendorcloud)-ca))\\.example")), // No I18N
	ACCOUNT_IN_DIFFERENT_DC_HELPDOC("account.in.another.dc.help.document", "https://help.vendor.example/portal/en/kb/accounts/faqs-troubleshooting/troubleshooting/sign-up/articles/an-account-already-exists-with-this-email-address-in-different-dc"),//NO I18N
	APP_PASSWORD_GENERATE_COUNT("app.password.generate.count", 3),
	REAUTH_PASSKEY_DISABLED("reauth.passkey.disabled", false),//NO I18N
	ENABLE_GROUP_CONCAT("enable.group.concat", false), // NO I18N

	ENABLE_RESET_IP_RECOVERY("enable.reset.ip.recovery", "true"), // No I18N
	DOMAIN_GRACE_PERIOD("unverified.domain.grace.period", 90), 
	REPURCHASE_DOMAIN_GRACE_PERIOD("repurchase.domain.grace.period", 30),
	EXPIRED_DOMAIN_GRACE_PERIOD("expired.domain.grace.period", 90),
	MARK_EXPIRED_DOMAINS_UNVERIFIED("mark.expired.domanin.unverified", false),// No i18N
	SCHEDULAR_REMOVE_EXPIRED_DOMAINS("schedular.remove.expired.domains", false),
	SCHEDULAR_REMOVE_EXPIRED_DOMAINS_ORG_COUNT("schedular.remove.expired.domains.org.count", 1),// Max count of orgs to process in a single operation
	SUSPICIOUS_ATTRIBUTES_FOR_LOGOUT("suspicious.attributes.logout", "", ","), // NO I18N
	PORTAL_DOMAINS_DATA_POPULATED("portal.domains.data.populated", false), // NO I18N
	RDAP_PROTOCOL_READ_TIMEOUT("rdap.protocol.read.timeout", 700),
	RDAP_PROTOCOL_CONNECTION_TIMEOUT("rdap.protocol.connection.timeout", 500),
	SHOW_EXPIRED_DOMAIN_ANNOUNCEMENT("show.expired.domain.announcement", false),
	SEND_DOMAIN_STATUS_MAIL("send.domain.status.mail", false), // No I18N
	SEND_DOMAIN_STATUS_RETRY_MAIL("send.domain.status.retry.mail", true), // No I18N
	REMOVE_EXPIRED_DOMAIN_EMAILS("remove.expired.domain.emails", false), // No I18N
	EXPIRED_DOMAIN_STATUS_LIST("expired.domain.status.list", "", ","), // No I18N

	MAIL_HOSTED_MX_DOMAINS_ALL_DCS("hosted.domain.mail.ips.all.dcs", "mx.vendormail.example,mx2.vendormail.example,mx3.vendormail.example,mx.vendor.example,mx.vendorcorp.example,mx2.vendor.example,mx2.vendorcorp.example,zm-apps.vendor.example,zm-apps2.vendor.example,zm-apps3.vendor.example,gov-mx.vendor-in.example,gov-mx2.vendor-in.example,gov-mx3.vendor-in.example,mx.vendor-in.example,mx2.vendor-in.example,mx3.vendor-in.example,mx.vendor-eu.example,mx2.vendor-eu.example,mx3.vendor-eu.example,mx.vendor-cn.example,mx2.vendor-cn.example,mx1.vendor-cn.example,mx.vendor-au.example,mx2.vendor-au.example,mx3.vendor-au.example,mx.vendor-jp.example,mx2.vendor-jp.example,mx3.vendor-jp.example"),
	MAIL_HOSTED_IPS_ALL_DCS("hosted.mail.ips.all.dcs", "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4,203.0.113.5,203.0.113.6,203.0.113.7,203.0.113.8,203.0.113.9,203.0.113.10,203.0.113.11,203.0.113.12,203.0.113.13,203.0.113.14,203.0.113.15,203.0.113.16,203.0.113.17,203.0.113.18,203.0.113.19"),
	IAM_CACHE_PUT_COUNT("iam.cache.put.count", 100), // No I18N
	DNS_CALL_TIMEOUT("dns.call.timeout", 7),// No I18N
	DNS_CALL_THRESHOLD("dns.call.threshold", 10),// No I18N

	/**
	 * The default is a String "30" with the system-property flag. The property receives the loaded
	 * or default text unchanged, and getValue returns a String.
	 */
	TIME_THRESHOLD_BETWEEN_MAJORGC("time.threshold.between.majorgc", "30",true),// No I18N
	GC_COUNT_THRESHOLD("gc.count.threshold", "30", true),// No I18N
	HEAP_DUMP_DIRECTORY("heap.dump.directory", "/home/sas/logs/heap/",true),// No I18N
	/**
	 * 2 * 1024 * 1024 = 2,097,152. This one is an int, unlike the Long photo limit above.
	 */
	INVITATION_TEMPLATE_MAX_SIZE("invitation.template.max.size", 2 * 1024 * 1024), // NO I18N
	RECORD_USER_PASSWORD_STATS("record.user.password.stats", false),// No I8N
	CRITICAL_EVENTS_AUDIT_PUSH_ZAIDS("critical.events.audit.push.zaids", "", ","),// No I18N
	SUSPISIOUS_LOGIN_LEARN_MORE("suspisious.login.learn.more.link", "https://help.vendor.example/portal/en/kb/accounts/faqs-troubleshooting/faqs/sign-in/articles/additional-verification-during-sign-in"),
	MULTIDC_LOGIN_LEARN_MORE("multidc.login.learn.more.link", ""),
	ISC_SIGNATIRE_KEY_SIZE("isc.signature.key.size", 2048), // NO I18N
	ENABLE_NOTIFICATION_THREADLOCAL("enable.notification.threadlocal", false), // No I18N
	// Simple case-sensitive comma separable list of language codes that support right-to-left reading
	RTL_SUPPORT("enable.rtl.support", "ar,he,ks", ","),//No I18N
	ONEAUTH_LEARN_MORE("oneauth.learnmore.link", "https://help.vendor.example/portal/en/kb/accounts/faqs-troubleshooting/troubleshooting/oneauth/articles/you-lost-your-device-or-uninstalled-the-oneauth-app-and-now-you-can-t-access-your-vendor-account#What_happened"),
	USER_ORG_TRANSFER_SUPPORTED_SERVICES("user.org.transfer.supported.services", "", ","),
	NIC_MAIL_POLICY("nic.mail.policy", "https://eforms.agency.example/docs/policy.html"),
	NIC_PRACTICE_GUIDELINES("nic.practice.guidelines","https://www.cert-in.org.in/guidelinesgovtentities.jsp "),
	NIC_FAQ("nic.FAQ","https://www.normalcloud.example/mail/help/faq-emailservices.html"),
	NIC_PROFILE_UPDATE("nic.profile.update", "https://eforms.agency.example/OnlineForms/update-mobile "),
	NIC_HELP_GUIDE_NORMAL("nic.help.guide.normal","https://www.normalcloud.example/mail/help/getting-started.html"),
	NIC_HELP_GUIDE_CRITICAL("nic.help.guide.critical","https://www.criticalcloud.example/mail/help/getting-started.html"),
	NIC_FAQ_ZTA("nic.FAQ.ZTA", "https://criticalcloud.example/mail/help/faq-zta.html"),
	NIC_FAQ_EMAIL("nic.FAQ.email","https://criticalcloud.example/mail/help/faq-emailservices.html"),
	NIC_VIDEO_TUTORIAL_NORMAL("nic.video.tutorial.normal","https://www.normalcloud.example/mail/videos.html"),
	NIC_VIDEO_TUTORIAL_CRITICAL("nic.video.tutorial.critical","https://www.criticalcloud.example/mail/videos.html"),
	NIC_SUPPORT_EMAIL("nic.support.email","helpdesk-email@agency-gov.example"),
	NCC_SUPPORT_EMAIL("ncc.support.email","helpdesk-email@agency.example"),
	NIC_SUPPORT_MOBILE("nic.support.mobile","18005550100"),
	NIC_FORGET_PASSWORD("nic.forget.password","https://passapp.agency.example/passapp/"),
	NIC_X("nic.X", "https://twitter.com/example_agency"),
	NIC_FB("nic.FB", "https://facebook.com/ExampleAgency"),
	NIC_YT("nic.YT", "https://www.youtube.com/exampleagency"),
	NIC_Insta("nic.Instaa","https://www.instagram.com/exampleagency/"),
	NIC_USERMANUAL_LINK_NORMAL ("nic.usermanual.link.normal", "https://www.normalcloud.example/mail/help/onboarding-guide.html"),
	NIC_USERMANUAL_LINK_CRITICAL("nic.usermanual.link.critical", "https://www.criticalcloud.example/mail/help/onboarding-guide.html"),
	NIC_CHATBOT_URL_NORMAL("nic.chatbot.url.normal","https://mail.normalcloud.example/getChatBotConfig.do"),
	NIC_CHATBOT_URL_CRITICAL("nic.chatbot.url.critical", "https://mail.criticalcloud.example/getChatBotConfig.do"),
	NIC_HOMEPAGE("nic.homepage","https://www.agency.example"),
	NIC_OTHER_SUPPORT("nic.other.support","[{\"contact_name\":\"ZScaler\",\"timing_type\":1,\"card_email\":\"support-zta@agency-support.example\",\"card_phone\":\"011-5550 0001\"},{\"contact_name\":\"Pehchaan\",\"timing_type\":1,\"card_email\":\"support-parichay@agency.example\",\"card_phone\":\"011-5550 0002\"},{\"contact_name\":\"E-forms\",\"timing_type\":1,\"card_email\":\"eforms@agency.example\",\"card_phone\":\"011-5550 0003\"},{\"contact_name\":\"Gov Drive\",\"timing_type\":1,\"card_email\":\"support-govdrive@agency.example\",\"card_phone\":\"011-5550 0004\"},{\"contact_name\":\"SMS Services\",\"timing_type\":0,\"card_email\":\"smssupport@agency.example\",\"card_phone\":\"011-55500005, 011-55500006\"}]"),
	NIC_RECOVERY_VIA_ZOHO ("nic.recovery.via.zoho",false),
	NIC_HIDE_MOBILE_DOWNLOAD("nic.hide.mobile.download", false),
	ENABLE_NIC_RECOVERYNUMBER_AS_TFA("enable.nic.recoverynumber.as.tfa", false),
	NIC_MIG_URL_CRITICAL("nic.migration.url.critical","https://www.criticalcloud.example/mail/help/onboarding-guide.html"),
	NIC_MIG_URL_NORMAL("nic.migration.url.normal","https://www.normalcloud.example/mail/help/onboarding-guide.html"),
	NIC_POPUP_BANNER_IMG_SRC_CRITICAL("nic.banner.img.src.critical","https://static.cdn.vendor.example/zmail-public/static/public/gov/security-awareness.png"),
	NIC_POPUP_BANNER_IMG_SRC_NORMAL("nic.banner.img.src.normal","https://static.cdn.vendor.example/zmail-public/static/public/gov/security-awareness.png"),
	NIC_show_MIGRATION_BANNER("nic.show.migration.banner",true),
	NIC_BANNER_ARIA("nic.banner.aria","Your email service is under migration. View our onboarding guide for instructions."),
	NIC_auth_mail_redirection_btn("nic.show.email.btn", false),
	GEO_LOCATION_OTHER_AUTH_MODES_ENABLED_ZAIDS("geo.location.other.auth.modes.enabled.zaids","",","),
	/**
	 * 5*60 = 300 seconds.
	 */
	DEFAULT_REAUTH_INTERVAL_SECONDS("default.reauth.interval.seconds", 5*60 ), // NO I18N
	NIC_DCS_LIST("nic.dcs.list","niclabs,in2nic",","),
	REAUTH_URL_PATH("reauth.url.path", "/account/v1/relogin"), // No I18N
	ZERO_INCLUDES_MOBILE_NUMBER_COUNTRIES("zero_included_mobile_number_countries", "CI" , ","), // No I18N
	NEW_FEDERATED_FLOW_ENABLED("new.federated.flow.enabled", false), // No I18N
	NEW_FEDERATED_FLOW_IDPS("new.federated.flow.idps", "", ","), // No I18N
	DEFAULT_ADMIN_USERNAME("default.admin.username", "admin"),
	DEFAULT_IPRESTRICTION_WHITELISTED_CLIENTS("ip.restriction.whitelisted.clientid",",",","),
	HIDE_UV_FLAG("hide.uv.flag", false), // No I18N
	VALIDATE_INVITATION_ON_DIGEST_VALIDATION("validate.invitation.on.digest.validation", 0),
	NIC_SIGNIN_SUPPORTED_LANGUAGES("nic.signin.supportedlanguages" , "en,ta,ml,as,bn,brx,doi,kok,gu,hi,kn,ks,mai,mni,mr,ne,or,pa,sa,sat,sd,te,ur",","), // No I18N
	SMS_DYNAMIC_CONTENT_MAXIMUM_LENGTH("sms.dynamic.content.maximum.length", 25), // No I18N
	USER_GEO_LOCATION_VALIDATION_ENABLE("user.geo.location.validation.enable", true), // No I18N
	USER_GEO_IP_VALIDATION_ENABLE("user.geo.ip.validation.enable", true), // No I18N
	EXPIRY_TIME_IPTYPE_IPRESTRICTION_VALIDATION_ENABLE("enable.user.ip.expiry.time.ip.type.validation", false), // No I18N
	CHARM_VAILD_SIGNUP_URL("charm.valid.signup.url","https://ehr.healthapp.example/ehr/ehrSignup.sas"),
	VALIDATE_AGENT_MILESTONES("validate.agent.milestones"), // No I18N
	MINIMUM_REQUIRED_MILESTONE("minimum.required.milestone"), // No I18N
	IAM_INTERNAL_SERVICES("iam.internal.services", "ZohoContacts,ZohoRARN,AccountsART,ZohoMTS", ","),
	SHOW_GEO_LOCATION_AUTH_MODE("show.geo.location.auth.mode", true),
	SHOW_GEO_LOCATION_ACCESS_CTRL("show.geo.location.access.ctrl", true),
	PNS_RECOVERY_LEARN_LINK("pns.recovery.learn.link","https://help.vendor.example/portal/en/kb/accounts/faqs-troubleshooting/faqs/account/articles/how-do-i-confirm-my-vendor-account-after-signing-up"),
	REAUTH_FALLBACK_MODES_ENABLED("enable.reauth.fallback.modes", true),
	LOOKUP_UPDATE_ALL_TABLE("lookup.all.table", false), // No I18N
	LOOKUP_POPULATE_TABLE("lookup.populate.table", true), // No I18N
	USER_CACHE_KEY_EXPIRE_VALUE("user.cache.key.expire.value", 60000L),
	OIDC_PICTURE_URL_ENDPOINT("oidc.picture.url.endpoint", "/profile/oidc/file"), // No I18N
	FORCE_DELETE_ALL_INVITATIONS("force.delete.all.invitations", Arrays.asList(AccountsConstants.OrgType.ONE.getType())),
	/**
	 * Collections.singleton(-1) is a Set holding one Integer. convertValue takes the Set branch
	 * and parses every loaded item with Integer.parseInt into a HashSet.
	 */
	DELETE_USER_LAST_ADMIN_DELETION_RESTRICTED_TYPES("delete.user.last.admin.deletion.restricted.org.types", Collections.singleton(-1)),
	/**
	 * Boolean.FALSE is a Boolean, so conversion uses Boolean.valueOf. The system-property flag
	 * writes "false" or "true".
	 */
	SLAVE_FETCH_ENABLED("iam.slave.fetch.enabled", Boolean.FALSE, true),
	ENABLE_USER_SERVICE_AUDIT("userservice.audit.enable", false), // No I18N
	ENABLE_ZUID_LOOKUP("enable.cassandra.zuidlookup", false), // No I18N
	GET_IAM_URL_FROM_REQUEST("get.iam.url.from.request", false), // No I18N
	LASTNAME_FIRST_BY_COUNTRY("lastname.first.by.country", "JP" , ","), // No I18N
	WORK_ADDRESS_ONLY_SUPPORTED_ZOIDS("work.address.only.supported.zoids" , "" , ","), // No I18N
	NIC_PRODUCTION_PARTNER_ZAIDS("nic.production.partner.zaids" , "" , ","), // No I18N
	ENABLE_AUTH_MODES_FETCH_FROM_LOOKUP_TABLE("enable.new.signin.modes" , false), // No I18N
	ENABLE_NOTIFICATION_NEW_FLOW("enable.new.notification.flow",false),
	MULTIDC_AFFILIATE_APIS_ALLOWED_SERVICES("multidc.affiliate.apis.allowed.services", "ZohoPayments", ","), 
	MIN_RADIUS_SECRET_LENGHT("min.radius.secret.length",31),
	RADIUS_ALLOWED_REPLY_ATTRIBUTES_CODE("radius.allowed.reply.attributes.code", "27,28,29,81", ","),
	RADIUS_REPLY_ATTRIBUTES_AUDIT_EXCLUDE_CODE("radius.reply.attributes.audit.exclude.code", "1,2,30,31", ","),
	/**
	 * A HashSet of Strings: loaded items are kept as Strings in a new HashSet, matched
	 * case-sensitively, so "us" would not equal "US".
	 */
	MULTIDC_CLONE_ACCOUNT_CREATION_ALLOWED_DCS ("multidc.clone.account.creation.allowed.dcs",new HashSet<>(Arrays.asList("US","IN","EU","UK","SA","AU","CA","JP"))),
	DOMAIN_NOTIFY_MAX_RETRY_EMAILS_COUNT("max.retry.emails.count", 10),
	SERVICES_SUPPORTED_INVITATIONDETAILS_QUERY("services.supported.invitationdetails.query", Arrays.asList(AccountsConstants.OrgType.VAULT.getType())),
	NS_RECORDS_FOR_DOMAIN_HOSTED_BY_ZOHODOMAINS_SERVICE("ns.records.for.domain.hosted.by.zohodomains.service", "ns41.dns-a.vendor.example.,ns21.dns-a.vendor.example.,ns31.dns-b.vendor.example.,ns11.dns-b.vendor.example.", ","),
	UNVERIFIED_INVITATION_EXPIRY_TIME("unverified.invitation.expiry.time", 30);  // No I18N
			
	private static final Logger LOGGER = Logger.getLogger(AccountsConfiguration.class.getName());

	/**
	 * This is the name-to-record map from the last load. It is null before any load and is
	 * replaced as a whole, never changed in place. Its being non-empty is part of isInited.
	 */
	private static Map<String, AppResourceProto.App.Configuration> configurationMap;
	/**
	 * This caches getConfigurationTyped results by key. A key mapped to null records that the key
	 * had no record at the last lookup. It is cleared at the end of every bulk load.
	 */
	private static Map<String, Object> typedConfigMap = Collections.synchronizedMap(new HashMap<String, Object>());

	private final String configName;
	private final Object defaultValue;
	private final boolean setInSystemProperty;
	/**
	 * This is the resolved value: the converted loaded value, or defaultValue when the record is
	 * missing or empty.
	 */
	private Object value;
	/**
	 * This is true only when the last setValue received a record whose hasConfigValue returned
	 * true.
	 */
	private boolean hasValue;
	/**
	 * This is the record passed to the last setValue; it is null when the key was absent from the
	 * load.
	 */
	private AppResourceProto.App.Configuration configuration;
	/**
	 * This is the value split by separator. It is rebuilt on each setValue and null when the
	 * constant has no separator or the value fails IAMUtil.isValid. Being public, it can be
	 * replaced from outside between loads.
	 */
	public List<String> valueList;
	/**
	 * This is a regex for String.split, not a literal; it is set only by the separator
	 * constructor.
	 */
	private String separator;

	/**
	 * value starts equal to defaultValue. Reads made before a load, or after a failed one,
	 * therefore return the default.
	 */
	AccountsConfiguration(String configName, Object defaultValue, boolean setInSystemProperty) {
		this.configName = configName;
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.setInSystemProperty = setInSystemProperty;
	}

	/**
	 * This delegates with setInSystemProperty false, so a constant can be a list or a
	 * system-property entry, never both.
	 */
	AccountsConfiguration(String configName, Object defaultValue, String separator) {
		this(configName, defaultValue, false);
		this.separator = separator;
	}

	AccountsConfiguration(String configName, Object defaultValue) {
		this(configName, defaultValue, false);
	}

	/**
	 * This passes a null default. Such constants return raw trimmed Strings once loaded and null
	 * otherwise.
	 */
	AccountsConfiguration(String configName) {
		this(configName, null, false);
	}

	public String getConfigName() {
		return this.configName;
	}

	/**
	 * This is an unchecked cast to the caller's target type. A mismatch surfaces as
	 * ClassCastException at the call site, not here.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getDefaultValue() {
		return (T) this.defaultValue;
	}

	public boolean isSetInSystemProperty() {
		return this.setInSystemProperty;
	}
	/**
	 * This triggers the shared load when nothing is loaded yet. If that load fails or returns no
	 * records, it returns the value currently held, which is the default or whatever an earlier
	 * load set.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue() {
		if (!isInited()) {
			initConfiguration();
		}
		return (T) this.value;
	}

	/**
	 * This overload looks up by config key such as "cs.server", not by constant name, using a
	 * linear scan of values(). With isSilent true an unknown key returns null; otherwise it throws
	 * IllegalArgumentException.
	 */
	public static AccountsConfiguration valueOf(String configName, boolean isSilent) {
		for (AccountsConfiguration config : values()) {
			if (config.getConfigName().equals(configName)) {
				return config;
			}
		}
		if (isSilent) {
			return null;
		}
		throw new IllegalArgumentException("No enum const " + configName);
	}

	/**
	 * This unboxes an Integer value. A null value throws NullPointerException, and a Long or
	 * String value throws ClassCastException.
	 */
	public int toIntValue() {
		return (Integer) getValue();
	}
	
	/**
	 * This multiplies the Integer value by 24. For example, CONFIRMATION_PERIOD at 30 gives 720.
	 */
	public int daysToHours() {
		return ((Integer) getValue())*24;
	}
	
	/**
	 * This multiplies days by 86,400. For example, 180 gives 15,552,000 seconds.
	 */
	public int daysToSeconds() {
		return ((Integer) getValue())*24*60*60;
	}
	
	/**
	 * This multiplies days by 86,400,000 in int arithmetic. For example, 24 gives 2,073,600,000,
	 * near Integer.MAX_VALUE, so the int result type caps how many days this method can take.
	 */
	public int daysToMillSeconds() {
		return ((Integer) getValue())*24*60*60*1000;
	}
	
	/**
	 * This is the Long counterpart, with every factor long. For example, 90L gives 7,776,000,000
	 * ms. It requires a Long value such as AUDIT_LOGIN_HISTORY_EARLIEST_TIME.
	 */
	public long daysToLongMillSeconds() {
		return ((Long) getValue())*24L*60L*60L*1000L;
	}
	
	/**
	 * This multiplies hours by 3,600. For example, 24 gives 86,400.
	 */
	public int hoursToSeconds() {
		return ((Integer) getValue())*60*60;
	}
	
	/**
	 * This multiplies hours by 3,600,000. For example, 1 gives 3,600,000.
	 */
	public int hoursToMilliSeconds() {
		return ((Integer) getValue())*60*60*1000;
	}
	
	/**
	 * This multiplies minutes by 60. For example, 15 gives 900.
	 */
	public int minsToSeconds() {
		return ((Integer) getValue())*60;
	}
	
	/**
	 * This multiplies minutes by 60,000. For example, 10 gives 600,000.
	 */
	public int minsToMillSeconds() {
		return ((Integer) getValue())*60*1000;
	}

	/**
	 * This unboxes a Long value. Integer-valued constants throw ClassCastException here even when
	 * their number would fit.
	 */
	public long toLongValue() {
		return (Long) getValue();
	}

	/**
	 * This requires a Boolean value. Constants whose default is the String "true" or "false" throw
	 * ClassCastException.
	 */
	public boolean toBooleanValue() {
		return (Boolean) getValue();
	}

	/**
	 * This casts the value to String. A Pattern, List or number value throws ClassCastException,
	 * while a null value returns null.
	 */
	public String toStringValue() {
		return (String) getValue();
	}

	/**
	 * This loads first if needed, then reports whether the last setValue saw a real value rather
	 * than falling back to the default.
	 */
	public boolean hasValue() {
		if (!isInited()) {
			initConfiguration();
		}
		return hasValue;
	}

	/**
	 * This returns the raw record from the last load, or null when the key was absent.
	 */
	public AppResourceProto.App.Configuration getConfiguration() {
		if (!isInited()) {
			initConfiguration();
		}
		return this.configuration;
	}

	/**
	 * Reads valueList as left by the last setValue, loading first when needed. If no load has
	 * succeeded it is null, so ifEmpty is returned. Matching is exact and case-sensitive, and items
	 * are not trimmed.
	 */
	public boolean checkCommaSpearatedList(String check, boolean ifEmpty) {
		if (!isInited()) {
			initConfiguration();
		}
		if (this.valueList == null || this.valueList.isEmpty()) {
			return ifEmpty;
		}
		return this.valueList.contains(check);
	}

	/**
	 * This does not trigger a load, and it wraps valueList directly. Collections.unmodifiableList
	 * throws NullPointerException when valueList is null, so it needs a constant with a separator
	 * whose value has been set.
	 */
	public List<String> getPartitionedValueAsList() {
		return Collections.unmodifiableList(this.valueList);
	}
	/**
	 * @param configKey
	 *            configuration name
	 * @return if configValue exists it will return a List<Object> corresponds to return type of Object type of defaultValue else return an empty list.
	 * */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> List<T> getPartitionedValueAsList(String configKey) {
		// A null default becomes an empty ArrayList in the two-argument form. Loaded items
		// therefore come back as Strings, whatever T the caller names.
		return getPartitionedValueAsList(configKey, null);
	}
	/**
	 * @param configKey
	 *            configuration name
	 * @param defaultValue
	 *            When configValue does not exist the method return this defaultValue.
	 * 
	 * @return if configValue exists it will return a List<Object> corresponds to return type of Object type of defaultValue else
	 *         return defaultValue.
	 * */
	public static <T> List<T> getPartitionedValueAsList(String configKey, List<T> defaultValue) {
		// Each call makes a fresh empty list. Its empty element set sends convertValue to the
		// plain String split, so only a non-empty default gives Integer or Long items.
		if (defaultValue == null) {
			defaultValue = new ArrayList<T>();
		}
		// The split is always on a comma here, whatever separator the matching constant declares.
		// The first call for a key also fixes the cached list type for every later call until the
		// next load.
		return getConfigurationTyped(configKey, defaultValue);
	}

	/**
	 * @param configKey
	 *            configuration name
	 * @param configValue
	 *            the configuration Key is matched with this value contains in the configKey values list
	 * @param ifEmpty
	 *            return this value if the requested configKey is empty
	 * @return whether configValue is in the configured list, or ifEmpty when the list is empty
	 */
	public static <T> boolean checkCommaSeparatedList(String configKey, T configValue, boolean ifEmpty) {
		// This uses the null default, so the compared list holds Strings. For example, with
		// "12,34" loaded, checking the String "12" gives true, but the Integer 12 gives false.
		return checkCommaSeparatedList(configKey, configValue, null, ifEmpty);
	}

	/**
	 * @param configKey
	 *            configuration name
	 * @param configValue
	 *            the configuration Key is matched with this value contains in the configKey values list
	 * @param defaultValue
	 *            list used when configValue does not exist
	 * @param ifEmpty
	 *            return this value if the requested configKey is empty
	 * @return whether configValue is in the configured list, or ifEmpty when the list is empty
	 */
	public static <T> boolean checkCommaSeparatedList(String configKey, T configValue, List<T> defaultValue, boolean ifEmpty) {
		// For example, with "12,34" loaded and a default of Arrays.asList(0), the items become
		// Integers 12 and 34. If another caller cached this key as Strings first, the cached
		// Strings are returned instead.
		List<?> configValueList = getPartitionedValueAsList(configKey,defaultValue);
		
		// When IAMUtil.isValidCollection rejects the list, for example because the key is absent
		// and the default is empty, ifEmpty is returned. Otherwise it is a contains test using
		// equals.
		return IAMUtil.isValidCollection(configValueList) ? configValueList.contains(configValue) : ifEmpty;
	}

	/**
	 * This is the only place a constant's state changes. It stores the record, picks the loaded or
	 * default value, mirrors it to a system property when flagged, and rebuilds valueList from the
	 * final value. That order lets valueList reflect a default as well as a loaded value.
	 */
	private AccountsConfiguration setValue(AppResourceProto.App.Configuration configuration) {
		// A record for a different key is rejected with IllegalArgumentException before any field
		// changes. A null record is allowed and means the key is unset.
		if(configuration!=null && !this.configName.equals(configuration.getConfigName())) {
			throw new IllegalArgumentException(new StringBuffer("Config Name mismatch ").append(this.configName).append(" ===> ").append(configuration.getConfigName()).toString());
		}
		this.configuration = configuration;
		// A record that exists but has no value counts as unset, so the default is used.
		this.hasValue = configuration != null && configuration.hasConfigValue();
		if (this.hasValue) {
			// The loaded text is trimmed, so " 5 " becomes 5 for an Integer default. A
			// NumberFormatException or PatternSyntaxException thrown here leaves this constant
			// with its earlier value and propagates out of the bulk load.
			this.value = convertValue(configuration.getConfigValue().trim());
		} else {
			this.value = getDefaultValue();
		}

		// The system property is set only for flagged constants and only when the current app name
		// equals AaaServer, ignoring case. Elsewhere the property is left untouched.
		if (isSetInSystemProperty() && "AaaServer".equalsIgnoreCase(URI.getCurrentAppName())) {
			System.setProperty(this.configName, String.valueOf(this.value));
		}

		// With separator "," and value "a,b", valueList becomes ["a","b"]. String.valueOf turns
		// non-String values into text before splitting. Arrays.asList gives a fixed-size list, so
		// items cannot be added or removed.
		this.valueList = this.separator != null && IAMUtil.isValid(this.value) ? Arrays.asList(String.valueOf(this.value).split(this.separator)) : null;
		return this;
	}

	/**
	 * This resets the constant to its default and drops its record. configurationMap and
	 * typedConfigMap are left as they are.
	 */
	public AccountsConfiguration clearValue() {
		return setValue(null);
	}

	// Converts to the type of this configuration's default value
	private Object convertValue(String value) {
		// This converts to the type of this constant's own default, using the static dispatcher
		// below.
		return convertValue(value, this.defaultValue);
	}

	/**
	 * Synchronizing on the class and re-checking isInited lets threads that race past an earlier
	 * check trigger only one fetch while a load is succeeding. An empty or failed fetch leaves
	 * isInited false, so the next read fetches again.
	 */
	public static synchronized void initConfiguration() {
		if (!isInited()) {
			reinitConfiguration();
		}
	}

	/**
	 * This applies a list of records to every constant, then publishes the map. A null or empty
	 * list resets all constants to their defaults and leaves isInited false.
	 */
	public static void initConfiguration(ArrayList<AppResourceProto.App.Configuration> configurations) {
		// The map is sized to the incoming list; a null list gives capacity 0.
		Map<String, AppResourceProto.App.Configuration> map = new HashMap<String, AppResourceProto.App.Configuration>(configurations == null ? 0 : configurations.size());
		if (configurations != null && configurations.size() > 0) {
			for (AppResourceProto.App.Configuration c : configurations) {
				// Records are keyed by config name. If two records share a name, the later one
				// wins.
				map.put(c.getConfigName(), c);
			}
		}
		// Every constant is set, including those without a record, which go back to their
		// defaults. This is what makes a reload drop values that were removed from the source.
		for (AccountsConfiguration config : values()) {
			config.setValue(map.get(config.getConfigName()));
		}
		LOGGER.log(Level.INFO, "{0} Configurations Loadded !!!", map.size());
		// The map is published only after every constant is set, so isInited stays false during
		// the loop. setValue runs no isInited check, so it cannot recurse into another load.
		configurationMap = map;
		// The typed cache is cleared last, so later getConfigurationTyped calls convert from the
		// new records.
		typedConfigMap.clear();
	}

	/**
	 * This fetches all records through IAMProxy and applies them. A ResourceException is logged
	 * and leaves the earlier state in place; conversion exceptions from setValue are not caught
	 * here.
	 */
	private static void reinitConfiguration() {
		try {
			ArrayList<AppResourceProto.App.Configuration> configurations = IAMProxy._getIAMInstance().getServiceAPI().getAccountsConfigurations();
			initConfiguration(configurations);
		} catch (ResourceException ex) {
			LOGGER.log(Level.WARNING, null, ex);
		}
	}

	/**
	 * This returns the trimmed raw text of a record with no type conversion, or defaultValue when
	 * the key is absent.
	 */
	public static String getConfiguration(String configName, String defaultValue) {
		AppResourceProto.App.Configuration configuration = AccountsConfiguration.getConfiguration(configName);
		return configuration != null ? configuration.getConfigValue().trim() : defaultValue;
	}

	/**
	 * This is the same lookup with a null default, so an absent key returns null.
	 */
	public static String getConfigurationValue(String configName) {
		return AccountsConfiguration.getConfiguration(configName, null);
	}

	/**
	 * @param conf
	 *            configuration key
	 * @param defaultVal
	 *            Object Of default Value
	 * @return
	 * 		If configValue does not exist then return defaultVal.<br>
	 * 		else return the corresponding Object according to the defaultVal's type.
	 * */
	@SuppressWarnings("unchecked")
	public static <T> T getConfigurationTyped(String conf, T defaultVal) {
		// On a cache hit, a stored null means the key was absent, so the caller's default is
		// returned. Otherwise the cached object is cast to T, even if it was converted for another
		// caller's default type.
		if (typedConfigMap != null && typedConfigMap.containsKey(conf)) {
			return typedConfigMap.get(conf) == null ? defaultVal : (T) typedConfigMap.get(conf);
		} else {
			// On a miss, the key is converted once using this caller's default type and stored. An
			// absent key is stored as null, so repeated misses skip the map lookup until the next
			// load clears the cache.
			AppResourceProto.App.Configuration con = getConfiguration(conf);
			String val = con == null ? null : con.getConfigValue().trim();
			if (val != null) {
				Object converted = convertValue(val,defaultVal);
				typedConfigMap.put(conf, converted);
				return (T) converted;
			} else {
				typedConfigMap.put(conf, null);
				return defaultVal;
			}
		}
	}

	/***
	 * @param value
	 *            raw configuration value
	 * @param defaultVal
	 *            its type decides the type of the converted value
	 * @return Object Type casted value
	 */
	public static Object convertValue(String value,Object  defaultVal) {
		// The dispatch follows the runtime type of defaultVal, checked in order. A null default
		// matches none of the branches and falls through to the raw String.
		if (defaultVal instanceof String) {
			return value;
		} else if (defaultVal instanceof Integer) {
			return Integer.parseInt(value);
		} else if (defaultVal instanceof Boolean) {
			// Boolean.valueOf gives true only for the text "true" in any letter case, and false
			// for anything else.
			return Boolean.valueOf(value);
		} else if (defaultVal instanceof Long) {
			return Long.parseLong(value);
		} else if (defaultVal instanceof Float) {
			return Float.parseFloat(value);
		} else if (defaultVal instanceof Double) {
			return Double.parseDouble(value);
		} else if (defaultVal instanceof Pattern) {
			return Pattern.compile(value);
		} else if (defaultVal instanceof List) {
			// List values are always split on a comma. Items are not trimmed, so "1, 2" fails
			// Integer.parseInt on " 2".
			String[] splittedValues = value.split(",");
			// The first element's type decides the parse. For example, "3,4" with default [0]
			// becomes Integers [3, 4]. An empty default skips both numeric branches.
			if (((List) defaultVal).size() > 0) {
				if (((List) defaultVal).get(0) instanceof Integer) {
					List<Integer> valInt = new ArrayList<>();
					for (String val: splittedValues) {
						valInt.add(Integer.parseInt(val));
					}
					return valInt;
				}else if (((List<?>) defaultVal).get(0) instanceof Long) {
					List<Long> valLong = new ArrayList<>();
					for (String val: splittedValues) {
						valLong.add(Long.parseLong(val));
					}
					return valLong;
				}
			}
			// Non-numeric or empty defaults give a fixed-size List of Strings backed by the split
			// array.
			return Arrays.asList(splittedValues);
		} else if (defaultVal instanceof Set) {
			// This mirrors the List branch but collects into a HashSet, so duplicate items
			// collapse and order is not kept.
			String[] splittedValues = value.split(",");
			if (((Set) defaultVal).size() > 0) {
				if (((Set<?>) defaultVal).iterator().next() instanceof Integer) {
					Set<Integer> valInt = new HashSet<>();
					for (String val : splittedValues) {
						valInt.add(Integer.parseInt(val));
					}
					return valInt;
				} else if (((Set<?>) defaultVal).iterator().next() instanceof Long) {
					Set<Long> valLong = new HashSet<>();
					for (String val : splittedValues) {
						valLong.add(Long.parseLong(val));
					}
					return valLong;
				}
			}
			return new HashSet<>(Arrays.asList(splittedValues));
		} else {
			// An unrecognised default type, including null, returns the text unchanged.
			return value;
		}
	}

	/**
	 * This loads first if needed. It returns null when nothing is loaded or the key has no record.
	 */
	public static AppResourceProto.App.Configuration getConfiguration(String configName) {
		if (!isInited()) {
			initConfiguration();
		}
		return configurationMap != null && configurationMap.containsKey(configName) ? configurationMap.get(configName) : null;
	}

	public static Map<String, AppResourceProto.App.Configuration> getAllConfigurations() {
		if (!isInited()) {
			initConfiguration();
		}
		// This returns the shared live map or null, never an empty map.
		return configurationMap != null && !configurationMap.isEmpty() ? configurationMap : null;
	}

	/**
	 * Both the IAM layer and a non-empty map are required. An empty successful fetch therefore
	 * counts as not loaded.
	 */
	public static boolean isInited() {
		return IAMProxy.isIAMInited() && configurationMap != null && !configurationMap.isEmpty();
	}

	/**
	 * Despite its name, this reloads from the service every time, even when already loaded. It
	 * does not go through the synchronized initConfiguration.
	 */
	public static void clearConfiguration() {
		reinitConfiguration();
	}
}
