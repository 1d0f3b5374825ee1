package com.amazon.inapp.purchasing;

/**
 * Stand-in for the purchasing service's answer to a user id request.
 */
public class GetUserIdResponse
{
	public enum GetUserIdRequestStatus { SUCCESSFUL, FAILED }

	private final GetUserIdRequestStatus Status;
	private final String UserId;

	GetUserIdResponse(GetUserIdRequestStatus Status, String UserId)
	{
		this.Status = Status;
		this.UserId = UserId;
	}

	public GetUserIdRequestStatus getUserIdRequestStatus() { return Status; }

	public String getUserId() { return UserId; }
}
