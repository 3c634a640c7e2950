/*
 * Holds service settings built through the nested builder: context, dev mode, project ids, OAuth 1
 * credentials, a defaults XML resource and a services-support flag. Callers chain builder setters
 * and then call build(). build() hands the builder to a constructor that copies each value out
 * through the builder's static accessors. The config keeps only what the builder held at that
 * moment, and no value is checked, @NonNull included.
 */
package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;

public class ServiceConfig {
	/**
	 * These fields are protected and this class has no getters, so reads come from this package or
	 * from subclasses.
	 */
	protected Context context;
	protected boolean devMode;
	protected String projectIdProduction;
	protected String projectIdDevelopment;
	protected String oAuthConsumerKey;
	protected String oAuthConsumerSecret;
	protected String oAuthUserToken;
	protected String oAuthUserSecret;
	protected boolean googleServicesSupported;
	/**
	 * Stays 0 when the builder never set it, since an int field defaults to 0.
	 */
	protected @XmlRes int defaultsXmlResourceId;

	/**
	 * Copies every builder field in one pass. A field added to the builder needs a static accessor
	 * and a line here, or it keeps its default.
	 */
	private ServiceConfig(@NonNull final ServiceConfig.ServiceConfigBuilder builder) {
		this.context = ServiceConfig.ServiceConfigBuilder.getContext(builder);
		this.devMode = ServiceConfig.ServiceConfigBuilder.isDevMode(builder);
		this.projectIdProduction = ServiceConfig.ServiceConfigBuilder.getProjectIdProduction(builder);
		this.projectIdDevelopment = ServiceConfig.ServiceConfigBuilder.getProjectIdDevelopment(builder);
		this.oAuthConsumerKey = ServiceConfig.ServiceConfigBuilder.getOAuthConsumerKey(builder);
		this.oAuthConsumerSecret = ServiceConfig.ServiceConfigBuilder.getOAuthConsumerSecret(builder);
		this.oAuthUserToken = ServiceConfig.ServiceConfigBuilder.getOAuthUserToken(builder);
		this.oAuthUserSecret = ServiceConfig.ServiceConfigBuilder.getOAuthUserSecret(builder);
		this.defaultsXmlResourceId = ServiceConfig.ServiceConfigBuilder.getDefaultsXmlResourceId(builder);
		this.googleServicesSupported = ServiceConfig.ServiceConfigBuilder.isGoogleServicesSupported(builder);
	}

	/**
	 * Public entry used by build(). The Void argument can only be null and plays no part; it gives
	 * this constructor a signature distinct from the private one.
	 */
	public ServiceConfig(ServiceConfig.ServiceConfigBuilder builder, Void access) {
		this(builder);
	}

	public static final class ServiceConfigBuilder {
		private Context context;
		private boolean devMode;
		private String projectIdProduction;
		private String projectIdDevelopment;
		private String oAuthConsumerKey;
		private String oAuthConsumerSecret;
		private String oAuthUserToken;
		private String oAuthUserSecret;
		private int defaultsXmlResourceId;
		/**
		 * The only builder field with a non-default initial value: services support counts as true
		 * unless it is set false.
		 */
		private boolean googleServicesSupported = true;
	
		public ServiceConfig.ServiceConfigBuilder setDevMode(final boolean devMode) {
			this.devMode = devMode;
			return this;
		}
	
		public ServiceConfig.ServiceConfigBuilder setContext(@NonNull final Context context) {
			this.context = context;
			return this;
		}
	
		/**
		 * Both ids are set together; there is no setter for just one.
		 */
		public ServiceConfig.ServiceConfigBuilder setProjectIds(@NonNull final String projectIdProduction,
				@NonNull final String projectIdDevelopment) {
			this.projectIdProduction = projectIdProduction;
			this.projectIdDevelopment = projectIdDevelopment;
			return this;
		}
	
		public ServiceConfig.ServiceConfigBuilder setOAuth1Credentials(@NonNull final String oAuth1ConnectConsumerKey,
				@NonNull final String oAuth1ConnectConsumerSecret, @NonNull final String oAuth1ConnectUserToken,
				@NonNull final String oAuth1ConnectUserSecret) {
			this.oAuthConsumerKey = oAuth1ConnectConsumerKey;
			this.oAuthConsumerSecret = oAuth1ConnectConsumerSecret;
			this.oAuthUserToken = oAuth1ConnectUserToken;
			this.oAuthUserSecret = oAuth1ConnectUserSecret;
			return this;
		}
	
		public ServiceConfig.ServiceConfigBuilder setDefaultsXmlResourceId(@XmlRes final int defaultsXmlResourceId) {
			this.defaultsXmlResourceId = defaultsXmlResourceId;
			return this;
		}
	
		public ServiceConfig.ServiceConfigBuilder setGoogleServicesSupported(final boolean googleServicesSupported) {
			this.googleServicesSupported = googleServicesSupported;
			return this;
		}
	
		/**
		 * Each call yields a new config from the builder's current values, so one builder can be
		 * reused. Later setter calls do not change configs already built.
		 */
		public ServiceConfig build() {
			return new ServiceConfig(this, null);
		}
	
		/**
		 * These static accessors take the builder as an argument, and the private constructor
		 * reads every value through them.
		 */
		public static boolean isDevMode(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.devMode;
		}
	
		public static Context getContext(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.context;
		}
	
		public static String getProjectIdProduction(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.projectIdProduction;
		}
	
		public static String getProjectIdDevelopment(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.projectIdDevelopment;
		}
	
		public static String getOAuthConsumerKey(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.oAuthConsumerKey;
		}
	
		public static String getOAuthConsumerSecret(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.oAuthConsumerSecret;
		}
	
		public static String getOAuthUserToken(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.oAuthUserToken;
		}
	
		public static String getOAuthUserSecret(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.oAuthUserSecret;
		}
	
		public static int getDefaultsXmlResourceId(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.defaultsXmlResourceId;
		}
	
		public static boolean isGoogleServicesSupported(ServiceConfig.ServiceConfigBuilder
		builder) {
			return builder.googleServicesSupported;
		}
	}
}
