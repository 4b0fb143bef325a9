// Stand-in for the backup ad network: shows nothing (see StandInNetwork).
package com.mivorio.dev337735.app648418;

public class BackupNetwork extends StandInNetwork {
}
