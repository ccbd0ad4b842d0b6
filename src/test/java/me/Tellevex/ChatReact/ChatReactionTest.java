/*
 * Starts a stub server with players Steve and Alex, drives ChatReaction rounds and checks the last
 * message each player received and the /eco payouts the console recorded. Chat and commands go in
 * through server.input, and the fixed sleeps wait for scheduled rounds and timeouts.
 */
package me.Tellevex.ChatReact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ChatReactionTest {
	private Server server;
	
	@Before
	public void start() throws Exception {
		server = Server.start("Steve", "Alex");
		// Gives tasks started by onEnable time to broadcast before a test reads messages.
		Thread.sleep(300);
	}
	
	@After
	public void stop() {
		server.stop();
	}
	
	private void round(boolean button) {
		do {
			// The fields are reset so the loop can tell which kind of round createChatReaction
			// chose: a button round sets button to 1, and a word round replaces "off".
			ChatReaction.button = 0;
			ChatReaction.word = "off";
			ChatReaction.createChatReaction();
		} while (button ? ChatReaction.button != 1 : ChatReaction.word.equals("off"));
	}
	
	private String told() {
		// Each player's last message, with duplicates dropped; one line means every player was
		// told the same thing.
		return String.join("\n", Bukkit.getOnlinePlayers().stream().map(p -> p.messages.get(p.messages.size() - 1)).distinct().toList());
	}
	
	private List<String> payouts() {
		return Bukkit.getConsoleSender().messages.stream().filter(m -> m.contains("/eco")).toList();
	}
	
	private void assertWon(String regex) {
		assertTrue(told().matches(regex));
		// Turns a win such as "Steve clicked the button and won 200$!" into "CONSOLE issued server
		// command: /eco give Steve 200" and requires it to be the only /eco line, so a second
		// payout fails.
		assertEquals(List.of(told().replaceAll("(\\w+) .* won (\\d+)\\$!", "CONSOLE issued server command: /eco give $1 $2")), payouts());
	}
	
	@Test
	public void enablingStartsRound() {
		assertTrue(told().matches("(Click the button|Unscramble the word).*"));
	}
	
	@Test
	public void unclickedButtonRunsOut() throws Exception {
		round(true);
		assertEquals("Click the button !  [Button]", told());
		// The late click after the round has run out must pay nothing.
		Thread.sleep(5300);
		assertEquals("Nobody clicked the button.", told());
		server.input("Steve click");
		assertEquals(List.of(), payouts());
	}
	
	@Test
	public void firstClickWinsOnce() throws Exception {
		round(true);
		server.input("Steve click");
		server.input("Alex /chatreact button");
		assertWon("Steve clicked the button and won [123]00\\$!");
	}
	
	@Test
	public void unsolvedWordRunsOut() throws Exception {
		round(false);
		// The lookaheads require seven letters with a C, a p, two r's and three e's, that is, a
		// scramble of Creeper.
		assertTrue(told().matches("Unscramble the word: (?=.*C)(?=.*p)(?=(.*r){2})(?=(.*e){3})\\w{7} !"));
		Thread.sleep(30300);
		assertEquals("Nobody unscrambled the word, the word was: Creeper!", told());
	}
	
	@Test
	public void rightWordInAnyCaseWinsOnce() throws Exception {
		round(false);
		// A wrong spelling first, then a right answer in mixed case that must win, then a correct
		// answer that must not pay again.
		server.input("Steve creepr");
		server.input("Alex cREEPER");
		server.input("Steve Creeper");
		// Chat reaches the listener directly, not through the scheduler thread, so this pause lets
		// work it schedules finish.
		Thread.sleep(200);
		assertWon("Alex unscrambled the word Creeper and won [4-9]00\\$!");
	}
}
