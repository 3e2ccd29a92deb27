/*
 * Declares runtime-retained annotations that mark API methods and their parameters with
 * access-control, role, re-authentication, transaction, logging and validation requirements.
 * Because every annotation has RUNTIME retention, these markers are visible to reflection at run
 * time, and any enforcement happens in code that reads them. Parameter-level markers carry no
 * elements, so their presence alone is the signal. Method-level ones may carry a position index, a
 * timeout or a flag.
 */
package com.zoho.accounts;

import com.adventnet.iam.OrgPolicy;
import com.adventnet.iam.UnifiedGroupPolicyVO;

public interface IAMAPIAccessHandler {

    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface RoleConfig {
        String value() default "allow";

        boolean validateACL() default true;

        com.zoho.accounts.AccountsConstants.AppRoleOperation[] operation() default com.zoho.accounts.AccountsConstants.AppRoleOperation.DEFAULT_MANAGEMENT;

        String allowedOrgRoles() default "";
    }

    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface ReAuth {
        int time() default 5 * 60;
    }
    
	/**
	 * orgPolicies, groupPolicies and apiType have no defaults, so every use must supply them;
	 * supportedIAMRoles defaults to two role names.
	 */
	@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
	public @interface UnifiedGroupRoleConfig
	{
		  OrgPolicy.Policy[] orgPolicies();
		  UnifiedGroupPolicyVO.UnifiedGroupPolicies[] groupPolicies();
		  String[] supportedIAMRoles() default {"IAMAdmininistrator", "IAMSupportAdmin"};
		  com.zoho.accounts.AccountsConstants.UnifiedGroupACLValidationAPIType apiType();
	}

    /**
     * This and the following element-less PARAMETER annotations only tag which argument holds the
     * identifier that a particular validation needs.
     */
    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface orgHierarchySelfUsingIdentifier {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface orgHierarchyUsingIdentifier {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaidValidationUsingIdentifier {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaidValidationUsingZgid {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaidParentAdminUsingZgid {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaidValidation {
    }
    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaidParentAdminUsingzaid {
    }
    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaidParentAdminUsingZuid {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaidParentAdminUsingEmail {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zuidSelfUsingIdentifier {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zsoidValidation {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaaidAdminValidation {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zsoidAdminValidation {
    }

    /**
     * Method-level marker; orgTypePosition defaults to -1 when no argument position is given.
     */
    @java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface nonOrgTypeAPI {
        int orgTypePosition() default -1;
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaaidMemberValidation {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface LoggableInvokerParam {
        boolean secretParams() default false;
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface secret {
    }

    /**
     * Method-level transaction marker; timeOut defaults to 300 when not set.
     */
    @java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface EnableTransaction {
        int timeOut() default 5*60;
    }

    /**
     * Method-level marker with no elements; its presence alone is the signal.
     */
    @java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface EnableCacheTransaction {
    }

    /**
     * The zaid and zgid markers tag the argument carrying the respective identifier.
     */
    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zaid {
    }

    @java.lang.annotation.Target(java.lang.annotation.ElementType.PARAMETER)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface zgid {
    }

    /**
     * Method-level marker with no elements.
     */
    @java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface SkipAppServiceValidation {
    }

    /**
     * serviceZidPosition defaults to -1 when no argument position is given.
     */
    @java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD)
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    public @interface SkipOrgOAuthACLValidation {
        int serviceZidPosition() default -1;
    }
}
