// Stand-in for the sponsor ad network: shows nothing (see StandInNetwork).
package com.mivorio.dev337735.app648418;

public class SponsorNetwork extends StandInNetwork {
}
