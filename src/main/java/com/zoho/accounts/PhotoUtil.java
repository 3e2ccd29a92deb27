package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserPhoto;

/**
 * Photos kept by the accounts server: their sizes, owners and viewing permissions, and a lookup of
 * when a photo was last changed (UserContact puts that time in its photo URLs).
 */
public class PhotoUtil
{
	/**
	 * The sizes a photo is served in, by the name the server uses for each.
	 */
	public static enum Size
	{
		THUMBNAIL("thumb"),
		STAMP("stamp"),
		MEDIUM("medium"),
		NORMAL("normal"),
		ORIGINAL("original");

		private final String name;

		private Size(String name)
		{
			this.name = name;
		}
	}

	/**
	 * Whose photo it is.
	 */
	public static enum Type
	{
		USER
	}

	/**
	 * Who may see a photo or logo.
	 */
	public static enum Permission
	{
		SIGNED_IN_USERS,
		ORG,
		PUBLIC,
		CONTACTS
	}

	/**
	 * Which photo to look up: the owner's id and type, and the size.
	 */
	public static class PhotoRequestInfo
	{
		private final String id;
		private final Type type;
		private Size size;

		public PhotoRequestInfo(String id, Type type)
		{
			this.id = id;
			this.type = type;
		}

		public PhotoRequestInfo setSize(Size size)
		{
			this.size = size;
			return this;
		}
	}

	/**
	 * When a photo was created and last modified, in milliseconds; -1 when not known.
	 */
	public static class PhotoInfo
	{
		public long createdTime = -1;
		public long modifiedTime = -1;
	}

	/**
	 * Asks the server for the photo (UserAPI.getUserLogoVO; users are the only type). Null when
	 * there is no photo.
	 */
	public static PhotoInfo getPhotoInfo(PhotoRequestInfo info) throws IAMException
	{
		UserPhoto photo = IAMProxy._getIAMInstance().getUserAPI().getUserLogoVO(info.id, info.size != null ? info.size.name : null);
		if(photo == null || !photo.getIsPhotoExists())
		{
			return null;
		}
		PhotoInfo photoInfo = new PhotoInfo();
		photoInfo.createdTime = photo.getCreatedTime();
		photoInfo.modifiedTime = photo.getLastModifiedTime();
		return photoInfo;
	}
}
