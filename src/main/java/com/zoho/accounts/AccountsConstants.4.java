package com.zoho.accounts;

/**
 * Holds the nested enums ServiceType and OrgType, which map organisation types
 * to their service names and service categories.
 */
public interface AccountsConstants {

	// ---------------------------------------------------------------------
	public static enum OrgType {
		// Appaccounts

		@Deprecated	BCOrgType(1000, "BCtype", ServiceType.APPACCOUNT),
		/**
		 * DEFAULT uses the two-argument constructor, so it is a service org despite being listed
		 * here. isAppAccountType(int) still accepts its number 16 explicitly.
		 */
		@Deprecated	DEFAULT(16, "default"), // deprecated
		ACCOUNTS(1001, "AaaServer", ServiceType.APPACCOUNT),
		DIRECTORY(1002, "ZohoDirectory", ServiceType.APPACCOUNT),
		ONE(1003, "ZohoOne", ServiceType.APPACCOUNT),
		@Deprecated INTERNAL(1004, "ZohoCommonservice", ServiceType.APPACCOUNT),
		MAIL(1005, "VirtualOffice", ServiceType.APPACCOUNT),
		DOCS(1006, "ZohoPC", ServiceType.APPACCOUNT),
		SDP(1007, "SDPOnDemand", ServiceType.APPACCOUNT),
		CHAT(1008, "ZohoChat", ServiceType.APPACCOUNT),
		PULSE(1009, "ZohoPulse", ServiceType.APPACCOUNT),
		LOGS(1010, "ZohoLogs", ServiceType.APPACCOUNT),
		EAR(1011, "EAR", ServiceType.APPACCOUNT),
		LOGS360(1012, "Logs360Cloud", ServiceType.APPACCOUNT),
		MDM(1013, "MDMOnDemand", ServiceType.APPACCOUNT),
		SITE24X7(1014, "Site24x7", ServiceType.APPACCOUNT),
		TRANSMAIL(1015, "TransMail", ServiceType.APPACCOUNT),
		VAULT(1016, "ZohoVault", ServiceType.APPACCOUNT),
		FORMS(1017, "ZohoForms", ServiceType.APPACCOUNT),
		PATCHMANAGER(1018, "PatchManagerPlusCloud", ServiceType.APPACCOUNT),
		ALARMSONE(1019, "AlarmsOne", ServiceType.APPACCOUNT),
		MAILAPPS(1021, "MailApps", ServiceType.APPACCOUNT),
		IDMPOD(1022, "idmpod", ServiceType.APPACCOUNT),
		ZBSM(1023, "ZBSM", ServiceType.APPACCOUNT),
		UEM(1024, "UEM", ServiceType.APPACCOUNT),
		DCCLOUD(1025, "DesktopCentralCloud", ServiceType.APPACCOUNT),
		APPSENSE(1026, "AppSense", ServiceType.APPACCOUNT),
		CLOUDSPEND(1027, "CloudSpend", ServiceType.APPACCOUNT),
		TOOLSCLOUD(1028, "RemoteAccessPlusCloud", ServiceType.APPACCOUNT),
		STATUSPAGES(1029, "StatusPages", ServiceType.APPACCOUNT),
		MAILWATCH(1030, "ZohoMailWatch", ServiceType.APPACCOUNT),
		HACKSAW(1031, "HackSaw", ServiceType.APPACCOUNT),
		COMPLY(1032, "Comply", ServiceType.APPACCOUNT),
		ZPEOPLEAPPACCOUNT(1033, "zohopeople", ServiceType.APPACCOUNT),
		CHARM(1034, "CharmHealth", ServiceType.APPACCOUNT),
		ZMVAULT(1035, "ZMVault", ServiceType.APPACCOUNT),
		O365MANAGEROD(1036, "O365ManagerOD", ServiceType.APPACCOUNT),
		O365SECURITYOD(1037, "O365SecurityOD", ServiceType.APPACCOUNT),
		REMOTELY(1038, "Remotely", ServiceType.APPACCOUNT),
		DESK360(1039, "Desk360", ServiceType.APPACCOUNT),
		CLOUDSECURITYPLUS(1040, "CloudSecurityPlus", ServiceType.APPACCOUNT),
		QUEUE(1041, "ZohoQueue", ServiceType.APPACCOUNT),
		ADMPOD(1042, "ADMPOD", ServiceType.APPACCOUNT),
		PEOPLEPLUS(1043, "Peopleplus", ServiceType.APPACCOUNT),
		ZILLIUM(1044, "Zillum", ServiceType.APPACCOUNT),
		NETWORKONE(1045, "NetworkOne", ServiceType.APPACCOUNT),
		SITE24X7EEM(1046, "Site24x7EEM", ServiceType.APPACCOUNT),
		ASSETS(1047, "ZohoAssets", ServiceType.APPACCOUNT),
		EPROTECT(1048, "EProtect", ServiceType.APPACCOUNT),
		SITESCAN(1049, "SiteScan", ServiceType.APPACCOUNT),
		CALENDAR(1050, "ZohoCalendar", ServiceType.APPACCOUNT),
		WORKIST(1051, "Workist", ServiceType.APPACCOUNT),
		WEBXP(1052, "WebXP", ServiceType.APPACCOUNT),
		GOVERNANCE(1053, "Governance", ServiceType.APPACCOUNT),
		CLOUDWAF(1054, "cloudwaf", ServiceType.APPACCOUNT),
		MTS(1055, "ZohoMTS", ServiceType.APPACCOUNT),
		KEYMANAGERPLUS(1056, "KeyManagerPlus", ServiceType.APPACCOUNT),
		PAM360CLOUD(1057, "PAM360Cloud", ServiceType.APPACCOUNT),
		PASSWORDMANAGERPRO(1058, "PasswordManagerPro", ServiceType.APPACCOUNT),
		MSPCENTRAL(1059, "MSPCentral", ServiceType.APPACCOUNT),
		VTITAN(1060, "VTitan", ServiceType.APPACCOUNT),
		SASE(1061, "SASE", ServiceType.APPACCOUNT),
		WORKPLACE(1062, "Workplace", ServiceType.APPACCOUNT),

		// Services
		RECRUIT(1, "ZohoRecruit"),
		DISCUSSIONS(2, "ZohoDiscussions"),
		SITES(3, "ZohoSitesSiteSpace"),
		MEETING(4, "ZohoMeeting"),
		CRM(5, "ZohoCRM"),
		SUPPORT(8, "ZohoSupport"),
		CAMPAIGN(9, "ZohoCampaigns"),
		LIVESUPPORT(11, "LiveDesk"),
		BOOKS(13, "ZohoBooksOld"),
		WIKI(14, "ZohoWiki"),
		MAIL_SOID_GROUP(17, "MailAddOn"),
		CONTACTMANAGER(18, "ZohoContactManager"),
		ZSM(19, "ZSM"),
		CONNECT(21, "ZohoPulse"),
		PROJECTS(22, "ZohoProjects"),
		SURVEY(23, "ZohoSurvey"),
		MOTIVATOR(24, "ZohoMotivator"),
		REPORTS(25, "ZohoReports"),
		SPOTLIGHT(27, "ZohoSpotLight"),
		SOCIAL(28, "ZohoSocial"),
		CRMPLUS(29, "CRMPlus"),
		ZBSMSORG(30, "ZBSM"),
		SHOWTIME(31, "ZohoShowtime"),
		BACKSTAGE(32, "zohobackstage"),
		ZPEOPLE(33, "zohopeople"),
		TEAMDRIVE(35, "TeamDrive"),
		SPRINTS(36, "ZohoSprints"),
		FLOW(37, "ZohoFlow"),
		CODE(38, "ZohoCode"),
		SIGN(39, "ZohoSign"),
		CREATOR(40, "ZohoCreator"),
		SITES_ONE(41, "ZohoSites"),
		TAX(42, "ZohoTax"),
		PAGESENSE(43, "PageSense"),
		ASP(44, "ZohoASP"),
		NAMESERVER(45, "Nameserver"),
		INK(46, "ZohoInk"),
		STARTWITH(47, "Nila"),
		WORKFLOW(48, "WorkFlow"),
		ASSIST(49, "ZohoAssist"),
		PAY(50, "ZohoPay"),
		PARSER(51, "ZohoParser"),
		ORCHESTLY(52, "Orchestly"),
		NOTEBOOK(53, "NoteBook"),
		CLOUDWATCH(55, "CloudWatch"),
		WORKERLY(56, "ZohoWorkerly"),
		PHONEBRIDGE(57, "PhoneBridge"),
		OFFICEAPI(58, "OfficeAPI"),
		LANDINGPAGE(59, "LandingPage"),
		ZIA(60, "ZIAPlatform"),
		DATAPREP(61, "zohodataprep"),
		EMAIL_VALIDATOR(62, "EmailValidator"),
		TRENDS(63, "Trends"),
		DOMAINS(64, "ZohoDomains"),
		CIRRUS(65, "Cirrus"),
		TEAMINBOX(66, "TeamInbox"),
		MARKETPLACE(67, "ZohoMarketplace"),
		STRATUS(68, "Stratus"),
		SHOW(69, "ZohoShow"),
		CATALYST(70, "ZohoCatalyst"),
		SEARCH(71, "ZohoSearch"),
		OFFICE(72, "ZohoOffice"),
		ZANALYTICS(73, "Jproxy"),
		BOOKINGS(74, "ZohoBookings"),
		CLOUD(75, "ZohoCloud"),
		WRITERAUTOMATION(76, "WriterAutomation"),
		VIDEOPLATFORM(77, "Zohovideoplatform"),
		JEEVES(78, "ZohoJeeves"),
		MTACENTRAL(79, "MTACentral"),
		GSP(80, "ZohoGSP"),
		CONTRACTS(81, "Contracts"),
		MARKETINGHUB(82, "ZohoMarketingHub"),
		ZAPPS(83, "ZApps"),
		THRIVE(84, "Thrive"),
		IOT(85, "ZohoIOT"),
		PILOT(86, "ZohoQEngine"),
		CIRCUIT(87, "ZohoCircuit"),
		CREATORPLUS(88, "ZohoCreatorPlus"),
		PUBLISH(89, "ZohoPublish"),
		TABLES(90, "ZohoTables"),
		SHORTENURL(91, "shortenurl"),
		LENS(92, "ZohoLens"),
		ZVOICE(93, "ZohoVoice"),
		MURPHY(94, "Murphy"),
		BIGIN(95, "ZohoBigin"),
		MAPS(96, "maps"),
		ZOHOIM(97, "ZohoIM"),
		SOLUTION(98, "Solution"),
		REMOTEBOARD(99, "Vani"),
		REPOSITORY(100, "ZohoRepository"),
		SHIFT(101, "ZohoShifts"),
		ZMSPAMGATEWAY(103, "EProtect"),
		SCREENPLAY(104, "SCREENPLAY"),
		LABEL(105, "LABEL"),
		ROUTEIQ(106, "ROUTEIQ"),
		ZOHOGC(107, "ZOHOGC"),
		ZIAPIPELINES(108, "ZiaPipelines"),
		ZOHOPOS(109, "ZohoPOS"),
		DOCUFILLER(110, "DocuFiller"),
		AISTRATUS(111, "AIStratus"),
		CHATSORG(112, "ZohoChat"),
		SOLOPRENEUR(113, "Solopreneur"),
		INSIGHTS(115, "Insights"),
		CODEMINE(116, "CodeMine"),
		FEEDBACKCENTER(117, "FeedbackCenter"),
		COMMANDCENTER(118, "ZohoCommandCenter"),
		SIGNALS(119, "ZohoSignals"),
		APIGATEWAY(120, "APIGateway"),
		BLUEPENCIL(121, "BluePencil"),
		TRAINERCENTRAL(122, "TrainerCentral"),
		MEETINGBRIDGE(123, "MeetingBridge"),
		AEGIS(124, "ZohoAEGIS"),
		ZBAAS(125, "ZBAAS"),
		QUARTZ(126, "Quartz"),
		PALIIDE(127, "PaliIDE"),
		TRANSMAILSORG(128, "TransMail"),
		NIMBUS(129, "Nimbus"),
		WHITEBOARD(130, "Whiteboard"),
		PRIMEUMWEB(131, "PrimeumWeb"),
		ZIAHUB(132, "ZiaHub"),
		HACKSAWSORG(133, "HackSaw"),
		ZOHORPA(134, "ZohoRPA"),
		ZEST(135, "ZohoZEST"),
		ZOHOCOMMERCE(136, "ZohoCommerce"),
		ZOHOFSM(137, "ZohoFSM"),
		SCANNER(138, "Scanner"),
		PROPOSAL(139, "Proposal"),
		RTCPLATFORM(140, "RTCPlatform"),
		KALVI(141, "ZohoKalvi"),
		EARSORG(142, "EAR"),
		SREAPP(143, "SREAPP"),
		ERP(144, "ERP"),
		ACCIO(145, "Accio"),
		FINANCEPLUS(146, "ZohoFinancePlus"),
		MARKETINGPLUS(147, "MarketingPlus"),
		NEWCRM(148, "NewCRM"),
		BOOKSNEW(149, "ZohoBooks"),
		EXPENSE(150, "ZohoExpense"),
		INVENTORY(151, "ZohoInventory"),
		CHECKOUT(152, "ZohoCheckout"),
		SUBSCRIPTIONS(153, "ZohoSubscriptions"),
		PAYROLL(154, "ZohoPayroll"),
		INVOICE(155, "ZohoInvoice"),
		CODEMINETESTER(156, "CodeMineTester"),
		ZOHOBUGTRACKER(157, "ZohoBugTracker"),
		ZECURE(158, "ZeCURE"),
		QNTRLMARKETPLACE(159, "QntrlMarketplace"),
		MEMARKETPLACE(160, "MEMarketplace"),
		ZOHOPRM(161, "ZohoPRM"),
		CONNECTCOMMUNITY(162, "ConnectCommunity"),
		ACCOUNTANT(163, "ZohoAccountant"),
		MECOMMUNITY(164, "MECommunity"),
		MEAPLUS(165, "MEAplus"),
		MARKETINGAUTOMATION(166, "MarketingAutomation"),
		ROOMWISE(167, "ZohoRoomwise"),
		@Deprecated INTERNALSORG(168, "ZohoCommonServiceOrgs"),
		ZOHOALM(169, "ZohoALM"),
		LEARN(170, "ZohoLearn"),

		ZOHOSTART(171, "ZohoStart"),

		WEBPAGEANALYZER(172, "WebPageAnalyzer"),
		BIGINMARKETPLACE(173, "BiginMarketPlace"),
		WEBINAR(174, "ZohoWebinar"),
		COMPLYSORG(175, "Comply"),
		BFSI(176, "BFSI"),
		SOCIALTOOLKIT(177, "SocialToolKit"),
		PAYOUT(178, "ZohoPayout"),
		REVACC(179, "Revacc"),
		DELTA(180, "Delta"),
		SAASLICENSE(181, "SaaSLicense"),
		ARAN(182, "Aran"),
		RIQLIVETRACKER(183, "riqlivetracker"),
		LOADMETRICS(184, "Loadmetrics"),
		KEPTO(185, "CreatorSolutions"),
		DELIVCENTRAL(186, "DelivCentral"),
		PROJECTSPLUS(187, "ProjectsPlus"),
		STOREAPI(188, "STOREAPI"),
		POSAPI(189, "POSAPI"),
		SOCIALLEADCHAIN(190, "SocialLeadChain"),
		ZOHOCLOUDBUILD(192, "ZohoCloudBuild"),
		PLATFORMAI(193, "PlatformAI"),
		QUALITYCONSOLE(194, "QualityConsole"),
		AALAM(195, "Aalam"),
		SERVICEPLUS(196, "ServicePlus"),
		ZBDAAS(197, "ZBDAAS"),
		FINANCEINTEGRATIONSERVICE(198, "FinanceIntegrationService"),
		DEPLOY(199, "Deploy"),
		ZOHOONDC(200,"VikrraSeller"),
		ZOHOISSUING(201, "ZohoIssuing"),
		ZVIDEO(202, "ZVideo"),
		CHAOS(203, "Chaos"),
		SOCIALBIO(204, "SocialBio"),
		LOANS(205, "Loans"),
		ZOHOLMS(206, "ZohoLMS"),
		LOANRISK(207, "ZohoLoanRisk"),
		CAAS(208, "CaaS"),
		TRANSLATE(209, "Translate"),
		ZOHOPAYTOKENIZATION(210, "ZohoPayTokenization"),
		LOGSSORG(211, "ZohoLogs"),
		THEFUSEAPP(212, "TheFuseApp"),
		ZOHOVIDEO(213, "ZohoVideo"),
		ZOHOHEALTHAPP(214, "ZohoHealthApp"),
		ARTIFACTORY(215, "Artifactory"),
		ZOHOBILLS(216, "ZohoBills"),
		ZOHOSPEND(217, "ZohoSpend"),
		SOCIALCOMMERCE(218, "SocialCommerce"),
		CHEMSTUDIO(219, "ChemStudio"),
		TOUCHPOINT(220, "TouchPoint"),
		RTCPCLOUD(221, "RTCPCloud"),
		ZOHOTAXAPI(222, "ZohoTaxAPI"),
		ZOHOMLSTUDIO(223, "ZohoMLStudio"),
		ZOHOHOMECARE(224, "ZohoHomeCare"),
		EMAILPREVIEW(225, "EmailPreview"),
		ZOHOGADGETS(226, "ZohoGadgets"),
		RESUMEPARSER(227, "ResumeParser"),
		PDFEDITOR(228, "PDFEditor"),
		CONTEXTIQ(229, "ContextIQ"),
		DIGITALADOPTIONPLATFORM(230, "DigitalAdoptionPlatform"),
		LPM(231, "LPM"),
		ZILLUM(232,"ZILLUM"),
		PAGIR(233, "Pagir"),
		ZIAAGENTS(234, "ZiaAgents"),
		SERVICEDELIVERY(235,"ServiceDelivery"),
		ZOHOPAYSANDBOX(236, "ZohoPaySandBox"),
		AIHUB(237, "AIHub"),
		VANIMARKETPLACE(238,"VaniMarketPlace"),
		AGENTMARKETPLACE(239, "AgentMarketPlace"),
		ZOHOCRT(240, "zohocrt"),
		DATACONNECTORHUB(241, "DataConnectorHub"),
		PROCUREMENT(242, "ZohoProcurement"),
		ZOHOSTUDIO(243, "ZohoStudio"),
		ZOHOABSTARCTS(244, "zohoabstracts"),
		ZOHOBADGEUP(245, "zohobadgeup"),
		ZOHOCERTIFICATES(246,"zohocertificates"),
		ASSISTPLUS(247, "AssistPlus"),
		ZOHOMCP(248,"ZohoMCP");

		/**
		 * Type numbers must stay unique across all constants, because lookups by number stop at
		 * the first match.
		 */
		private final int type;
		private final String serviceName;
		private final ServiceType serviceType;

		/**
		 * Constants declared without a category become service orgs, which is why the services
		 * section leaves out the third argument.
		 */
		OrgType(int type, String serviceName) {
			this.type = type;
			this.serviceName = serviceName;
			this.serviceType = ServiceType.SERVICEORG;
		}

		OrgType(int type, String serviceName, ServiceType stype) {
			this.type = type;
			this.serviceName = serviceName;
			this.serviceType = stype;
		}

		public int getType() {
			return type;
		}

		public String getServiceName() {
			return getServiceName(false);
		}

		/**
		 * BOOKS (13) always reports BOOKSNEW's name "ZohoBooks". SITES (3) reports SITES_ONE's
		 * "ZohoSites", except when forCRMPush is true, where its own "ZohoSitesSiteSpace" is kept.
		 * Every other constant returns its own name whatever the flag.
		 */
		public String getServiceName(boolean forCRMPush) {
			if(type==OrgType.BOOKS.getType()) {
				return OrgType.BOOKSNEW.getServiceName();
			}
			if((type==OrgType.SITES.getType()) && !forCRMPush) {
				return OrgType.SITES_ONE.getServiceName();
			}		
			return serviceName;
		}

		public boolean isServiceOrg() {
			return this.serviceType == ServiceType.SERVICEORG;
		}

		public boolean isAppAccountType() {
			return this.serviceType == ServiceType.APPACCOUNT;
		}

		/**
		 * Several names are shared by an app account and a service org, for example "ZohoPulse"
		 * for PULSE and CONNECT, "ZBSM" and "zohopeople". The category check keeps this lookup
		 * apart from getServiceOrgType. Case is ignored, and a null or unknown name returns null.
		 */
		public static OrgType getAppAccountOrgType(String serviceName) {
			if(serviceName != null) {
				for(OrgType sot : OrgType.values()) {
					if(serviceName.equalsIgnoreCase(sot.getServiceName()) && sot.isAppAccountType()) {
						return sot;
					}
				}
			}
			return null;
		}

		/**
		 * Returns true for any type that resolves to an app-account constant. It also returns true
		 * for 1000 (BCOrgType) and 16 (DEFAULT), which are let through explicitly even though
		 * DEFAULT is built as a service org. For example, 1005 gives true, 5 gives false and 16
		 * gives true. Unknown numbers give false rather than an exception, because the lookup runs
		 * silently.
		 */
		public static boolean isAppAccountType(int orgType) {
			if(orgType != OrgType.BCOrgType.getType()
					&& orgType != OrgType.DEFAULT.getType()
					&& OrgType.valueOf(orgType, true, true) == null) {
				return false;
			}
			return true;
		}

		/**
		 * Looks up a constant by its numeric type and accepts it only if its category is allowed
		 * by one of the two flags. With both flags false nothing ever matches. A miss returns null
		 * when silent is true and throws IllegalArgumentException otherwise. For example, type 5
		 * with appaccount true and isServiceOrg false is a miss, because CRM is a service org.
		 */
		public static OrgType valueOf(int type, boolean silent, boolean appaccount, boolean isServiceOrg) {
			for(OrgType sot : OrgType.values()) {
				if(sot.getType() == type) {
					if(appaccount && sot.isAppAccountType()) {
						return sot;
					}
					else if(isServiceOrg && sot.isServiceOrg()) {
						return sot;
					}
					// Type numbers are unique across both categories, so the first constant with
					// this number is the only candidate. If its category does not match, searching
					// further cannot help, and the call falls through to the silent-or-throw
					// handling below.
					break;
				}
			}
			if(silent)
				return null;
			throw new IllegalArgumentException("No enum const type " + type);
		}

		/**
		 * Searches exactly one category: app accounts when appaccount is true, service orgs
		 * otherwise.
		 */
		public static OrgType valueOf(int type, boolean silent, boolean appaccount) {
			boolean isServiceOrg = !appaccount;
			return OrgType.valueOf(type, silent, appaccount, isServiceOrg);
		}

		/**
		 * Matches case-insensitively against getServiceName() rather than the raw field, and
		 * returns the first hit in declaration order. So "ZohoBooks" resolves to BOOKS, which is
		 * declared before BOOKSNEW, and "ZohoSites" resolves to SITES rather than SITES_ONE.
		 * "ZohoSitesSiteSpace" matches nothing. A null name returns null.
		 */
		public static OrgType getServiceOrgType(String serviceName) {
			if(serviceName != null) {
				for(OrgType sot : OrgType.values()) {
					if(serviceName.equalsIgnoreCase(sot.getServiceName()) && sot.isServiceOrg()) {
						return sot;
					}
				}
			}
			return null;
		}
	}
	// ---------------------------------------------------------------------
	public static enum ServiceType {
		/**
		 * No OrgType constant is built with NONE. getValue() gives 1 for APPACCOUNT and 2 for
		 * SERVICEORG.
		 */
		APPACCOUNT(1), SERVICEORG(2), NONE(0);

		private int value;
		ServiceType(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}
	}
	// ---------------------------------------------------------------------
}
