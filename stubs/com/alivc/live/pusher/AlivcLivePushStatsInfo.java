/* Stand-in for the live pusher SDK's push statistics (the module reads none of them). */
package com.alivc.live.pusher;

public class AlivcLivePushStatsInfo {
}
