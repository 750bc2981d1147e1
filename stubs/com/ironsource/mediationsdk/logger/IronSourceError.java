// Stand-in for ironSource's error (an ad service that is not rebuilt here). The stand-in ad never
// fails, so nothing creates one.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
