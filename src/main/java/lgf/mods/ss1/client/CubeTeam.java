package lgf.mods.ss1.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The team manifest the server sends as the {@code cube.team} mod state: who is in the player's team, read by the
 * team panel ({@link CubeTeamBar}) and the spell aim ({@link CubeSpellLock}).
 *
 * <p>{@code uuid:name:online:dead:returnSeconds:linked:health:maxHealth:absorption;...}, one member per entry in
 * panel order; the flags are {@code 1} or {@code 0}. An empty value clears the team; a malformed entry is skipped.
 */
public final class CubeTeam {

	/** A team member as last synced. */
	public record Member(UUID uuid, String name, boolean online, boolean dead, int returnSeconds, boolean linked,
			float health, float maxHealth, float absorption) {
	}

	/**
	 * Replaced whole by onState, never edited in place, so a reader always gets a complete
	 * snapshot and never a list halfway through a parse.
	 */
	private static volatile List<Member> members = List.of();

	private CubeTeam() {}

	/** The members, in panel order; empty without a team. */
	public static List<Member> members() {
		return members;
	}

	static void onState(String value) {
		List<Member> parsed = new ArrayList<>();
		// An empty value gives no entries, so the team is cleared.
		for (String entry : value.isEmpty() ? new String[0] : value.split(";")) {
			String[] fields = entry.split(":");
			// Entries with fewer than nine fields are skipped. Fields past the ninth are ignored.
			if (fields.length < 9) continue;
			try {
				// IllegalArgumentException covers both a bad UUID and a bad number, because
				// NumberFormatException extends it. Either one drops just this entry.
				parsed.add(new Member(UUID.fromString(fields[0]), fields[1], "1".equals(fields[2]), "1".equals(fields[3]),
						Integer.parseInt(fields[4]), "1".equals(fields[5]), Float.parseFloat(fields[6]), Float.parseFloat(fields[7]),
						Float.parseFloat(fields[8])));
			} catch (IllegalArgumentException malformed) {
			}
		}
		// Published as an immutable copy, so callers of members() cannot change it.
		members = List.copyOf(parsed);
	}
}
