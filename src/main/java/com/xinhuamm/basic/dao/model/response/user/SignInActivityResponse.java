package com.xinhuamm.basic.dao.model.response.user;

/**
 * The sign-in info of a check-in campaign; callers only hand it on.
 */
public class SignInActivityResponse {
}
