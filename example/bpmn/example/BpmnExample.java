/*
 * Example of the host's back office, which is not part of this project: starts the master tenant
 * and runs the extension's jobs through its bean bpmnService, one command a line from standard input.
 */
package bpmn.example;

import de.hybris.platform.core.Registry;
import de.hybris.platform.processengine.transformer.bpmnhybris.data.BpmnProcessData;
import de.hybris.platform.processengine.transformer.bpmnhybris.service.BpmnService;
import de.hybris.platform.servicelayer.exceptions.UnknownIdentifierException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Commands: convert-bpmn FILE, convert-process FILE, upload FILE, upload-process CODE FILE and
 * download CODE [VERSION].
 */
public class BpmnExample
{
	/**
	 * Reads commands from standard input until it ends, echoing each line with a "> " prefix
	 * before its output. The tenant must be started before the bean lookup, because Registry holds
	 * no application context until then.
	 */
	public static void main(final String[] args) throws IOException
	{
		Registry.activateMasterTenant();
		final BpmnService bpmnService = Registry.getApplicationContext().getBean("bpmnService", BpmnService.class);
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// readLine returns null at end of input, which ends the loop and the program.
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			// Leading and trailing blanks are trimmed and runs of whitespace split words. A blank
			// line gives a single empty word, which falls to the unknown-command branch.
			final String[] words = line.trim().split("\\s+");
			System.out.println("> " + line);
			try
			{
				// Only an unknown code or version is caught here, so after it the loop goes on
				// reading the next command.
				run(bpmnService, words);
			}
			catch (final UnknownIdentifierException e)
			{
				System.out.println("unknown: " + e.getMessage());
			}
		}
	}

	/**
	 * Dispatches on the first word; the following words are file paths or a process code and
	 * version, in the order the command names them.
	 */
	private static void run(final BpmnService bpmnService, final String[] words) throws IOException
	{
		final BpmnProcessData data;
		switch (words[0])
		{
			case "convert-bpmn":
				// The process code comes out of the BPMN itself, not from the command line.
				data = bpmnService.convertBpmnToProcess(read(words[1]));
				System.out.println("code: " + data.getProcessCode());
				System.out.println(data.getProcessContent());
				break;
			case "convert-process":
				System.out.println(bpmnService.convertProcessToBpmn(read(words[1])).getBpmnContent());
				break;
			case "upload":
				data = bpmnService.convertBpmnToProcess(read(words[1]));
				// Saves under the code the conversion found in the BPMN, with both the BPMN and
				// the process XML filled in.
				bpmnService.saveBpmnProcessData(data);
				System.out.println("saved: " + data.getProcessCode());
				break;
			case "upload-process":
				// Only the code and the process XML are set, so the definition is stored without
				// BPMN content.
				data = new BpmnProcessData();
				data.setProcessCode(words[1]);
				data.setProcessContent(read(words[2]));
				bpmnService.saveBpmnProcessData(data);
				System.out.println("saved: " + data.getProcessCode());
				break;
			case "download":
				// A third word selects that stored version, which must be a number; without one
				// the live definition is read.
				data = words.length > 2 ? bpmnService.getBpmnProcessDataBy(words[1], words[2])
						: bpmnService.getBpmnProcessDataBy(words[1]);
				System.out.println("code: " + data.getProcessCode());
				System.out.println(data.getProcessContent());
				System.out.println(data.getBpmnContent());
				break;
			default:
				System.out.println("unknown command: " + words[0]);
		}
	}

	/**
	 * Reads the whole file as UTF-8; a relative path is resolved against the working directory.
	 */
	private static String read(final String file) throws IOException
	{
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
	}
}
