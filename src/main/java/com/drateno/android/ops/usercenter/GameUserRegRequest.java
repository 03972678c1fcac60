package com.drateno.android.ops.usercenter;

/**
 * A game-user registration: the same fields and sign as a game-user login.
 */
public class GameUserRegRequest extends GameUserLoginRequest {
}
