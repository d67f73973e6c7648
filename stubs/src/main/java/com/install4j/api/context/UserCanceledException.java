// Stand-in for install4j's com.install4j.api.context.UserCanceledException: thrown when the user
// cancels the installation.
package com.install4j.api.context;

public class UserCanceledException extends Exception {
}
