// Stand-in for the Facebook Share SDK (not served here): base of the contents a share dialog is given.
package com.facebook.share.model;

public abstract class ShareContent {
}
