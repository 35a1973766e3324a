package cn.quaronor.business.zzscratch;

import cn.quaronor.business.AppTestCase;
import cn.quaronor.business.MainActivity;
import org.junit.Test;

public class ZzBaseScratchTest extends AppTestCase {
	@Test
	public void main() throws Exception {
		MainActivity m = login("13800000001", "123456");
		System.out.println("TEXTS>>" + texts(m));
	}
}
